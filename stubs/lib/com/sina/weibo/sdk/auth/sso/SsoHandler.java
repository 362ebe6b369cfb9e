// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk:core, not served by any registry here): the
// Weibo client login. The Weibo client is not installed on this host and no Weibo sign-in service is
// rebuilt, so authorize answers the listener's onFailure with "Weibo not installed"; nothing is
// started, so authorizeCallBack has no result to route.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    static final String ERROR_NOT_INSTALLED = "-1";
    static final String MSG_NOT_INSTALLED = "未安装微博客户端";

    private Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage(ERROR_NOT_INSTALLED, MSG_NOT_INSTALLED));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
