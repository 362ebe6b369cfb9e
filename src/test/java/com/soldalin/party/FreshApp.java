/*
 * A JUnit rule that clears the app's process-wide singletons before each test by setting their
 * fields to null through reflection. Each singleton is then rebuilt on next use against the new
 * Robolectric application. The push cache is the exception: it is emptied through its own clear
 * method.
 */
package com.soldalin.party;

import com.soldalin.party.app.AppHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import app.data.PushMessageCache;
import app.data.UserSession;

import com.soldalin.party.ui.module.base.ImageUploader;
import com.soldalin.party.ui.module.publish.PublishDataManager;
import com.soldalin.party.ui.module.update.UpdateManager;
import com.soldalin.party.utils.PreferencesHelper;

/**
 * Robolectric gives each test a new application, while the app's singletons outlive it: forget
 * them, so each test starts like a fresh install.
 */
public class FreshApp extends ExternalResource {
    @Override
    public void before() throws Exception {
        forget(PreferencesHelper.class, null, "instance");
        forget(UserSession.class, null, "instance");
        // appComponent is an instance field, so it is cleared on the AppHolder instance; the other
        // fields are static and get a null owner.
        forget(AppHolder.class, AppHolder.getInstance(), "appComponent");
        forget(EventBus.class, null, "defaultInstance");
        forget(PublishDataManager.class, null, "instance");
        forget(UpdateManager.class, null, "instance");
        forget(ImageUploader.class, null, "cachedToken");   // the upload token the last test's server gave
        PushMessageCache.getInstance().clear();
    }

    /**
     * getDeclaredField only finds fields declared on that exact class, so a renamed field fails
     * every test with NoSuchFieldException. setAccessible reaches private fields.
     */
    private static void forget(Class<?> type, Object owner, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, null);
    }
}
