// Stand-in for Baidu Mobile Stats (com.baidu.mobstat:mtj-sdk): the served jar can't run on this host
// (its bytecode fails the JVM's verifier under Robolectric), and no stats service is reachable from
// here, so the app's calls go nowhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    /**
     * Does nothing here, unlike Baidu's, which starts session stats.
     */
    public static void start(Context context) {
    }

    public static void setAppChannel(Context context, String channel, boolean withCrashReport) {
    }
}
