// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk:core, not served by any registry here): the
// SDK's set-up, which keeps the app's registration; with no Weibo client here nothing reads it.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
