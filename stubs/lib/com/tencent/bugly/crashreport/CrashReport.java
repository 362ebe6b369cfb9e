// Stand-in for Bugly crash reporting (com.tencent.bugly:crashreport): the served SDK reaches its
// maker's host (android.bugly.qq.com) as soon as it is initialised, which no run here may do, and no
// crash service is reachable from this host, so the app's calls keep nothing and send nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /**
     * Installs no crash handler here, unlike Bugly, which catches uncaught crashes.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void setUserId(String userId) {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean isUploadProcess) {
            return this;
        }

        public UserStrategy setAppChannel(String appChannel) {
            return this;
        }
    }
}
