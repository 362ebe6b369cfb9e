// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk:core, not served by any registry here): share
// to Weibo. A share goes to the Weibo client, which answers by starting the sharing activity again
// with the result (the activity's onNewIntent hands it to doResultIntent). The Weibo client is not
// installed on this host, so shareMessage answers at once, in that same way, that the share failed
// because Weibo is not installed.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    static final String EXTRA_RESULT = "weibo_share_result";
    static final String EXTRA_MESSAGE = "weibo_share_message";
    static final int RESULT_OK = 0;
    static final int RESULT_CANCEL = 1;
    static final int RESULT_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * The message and clientOnly are ignored here, unlike the SDK, which hands the message to the
     * Weibo client.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent result = new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_RESULT, RESULT_FAIL)
                .putExtra(EXTRA_MESSAGE, "未安装微博客户端");
        activity.startActivity(result);
    }

    /** Reads a share result the Weibo client sent; any other intent is left alone. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL)) {
            case RESULT_OK:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
