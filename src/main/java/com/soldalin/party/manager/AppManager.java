/*
 * A process-wide singleton that reacts to the push reminder closing by emptying PushMessageCache,
 * the one place the pending push is held.
 */
package com.soldalin.party.manager;

import app.data.PushMessageCache;

/**
 * App-wide state around the push reminder dialog.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * The reminder was closed by either button, so the cached push is dropped and not offered
     * again.
     */
    public void onRemindDismissed() {
        PushMessageCache.getInstance().clear();
    }
}
