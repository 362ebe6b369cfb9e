// Stand-in for the X5/TBS SDK entry point (com.tencent.tbs:tbssdk): the served SDK starts its core
// download from its maker's hosts as soon as it is initialised, which no run here may do. With no X5
// core on this host it reports, as the SDK does then, that the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    /**
     * Calls both callbacks at once on the calling thread, unlike the SDK, which calls back
     * asynchronously.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
