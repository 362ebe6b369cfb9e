// Stand-in for the Aliyun Log Service Android SDK (aliyun-log-android-sdk, not served by any registry here):
// the offline log cache's database; this stand-in keeps no cache, so setup only records the context.
package com.aliyun.sls.android.sdk;

import android.content.Context;

public class SLSDatabaseManager {
    private static final SLSDatabaseManager INSTANCE = new SLSDatabaseManager();
    private Context context;

    public static SLSDatabaseManager getInstance() { return INSTANCE; }

    public void setupDB(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
