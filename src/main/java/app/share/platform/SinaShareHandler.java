/*
 * Runs Weibo login and sharing through the Weibo SDK for the current activity. getInstance creates
 * the object once, installing the SDK with the SINA PlatformConfig, and on every call points a
 * soft reference at the activity it is given. authorize and share each build a fresh SDK handler
 * for that activity and keep it in a field, so a later onActivityResult or onNewIntent can pass
 * the result to it. release drops all of this, so the next getInstance installs the SDK again.
 */
package app.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.share.ShareCallback;
import app.social.share.util.ShareDataUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.base.PlatformConfig;
import com.soldalin.socialshare.model.AuthResult;
import com.soldalin.socialshare.model.PayParams;
import com.soldalin.socialshare.model.ShareEntity;

import java.lang.ref.SoftReference;

/**
 * Weibo handler. One instance is kept, so the lifecycle calls that ShareDispatcher forwards reach
 * the SsoHandler and WbShareHandler of the request: the login answers through onActivityResult,
 * the share through onNewIntent to the activity, which is the WbShareCallback.
 */
public class SinaShareHandler extends BaseShareHandler
{
    /**
     * Every getInstance returns this object until release sets it back to null.
     */
    private static SinaShareHandler instance;

    /**
     * get() returns null once the reference has been cleared, and the handlers are then built with
     * a null activity.
     */
    private SoftReference<Activity> activityRef;
    /**
     * One result object is reused by every call, so a message set by an earlier failure stays
     * until it is overwritten.
     */
    private AuthResult result = new AuthResult();
    private SsoHandler ssoHandler;
    private WbShareHandler shareHandler;

    /**
     * Only the activity's application context is used, for WbSdk.install and AuthInfo.
     */
    private SinaShareHandler(Activity activity)
    {
        PlatformConfig config = PlatformConfig.getConfig(Platform.SINA);
        WbSdk.install(activity.getApplicationContext(), new AuthInfo(activity.getApplicationContext(),
                config.getAppKey(), config.getRedirectUrl(), config.getScope()));
    }

    public static SinaShareHandler getInstance(Activity activity)
    {
        if (instance == null)
        {
            instance = new SinaShareHandler(activity);
        }
        // Runs on every call, not only the first, so the activity passed last replaces the earlier
        // one.
        instance.activityRef = new SoftReference<Activity>(activity);
        return instance;
    }

    @Override
    public void authorize(ShareCallback callback)
    {
        // Kept in a field because the SDK finishes the login in onActivityResult, which reaches it
        // through this handler.
        ssoHandler = new SsoHandler(activityRef.get());
        ssoHandler.authorize(new WbAuthListener()
        {
            @Override
            public void onSuccess(Oauth2AccessToken token)
            {
                // A token whose session is not valid is reported as a failure with a fixed
                // message, not as a success.
                if (token.isSessionValid())
                {
                    result.setAccessToken(token.getToken());
                    result.setOpenId(token.getUid());
                    callback.onResult(true, result);
                }
                else
                {
                    result.setMessage("授权失败");
                    callback.onResult(false, result);
                }
            }

            @Override
            public void cancel()
            {
                // A cancel is reported as a failure with an empty message.
                result.setMessage("");
                callback.onResult(false, result);
            }

            @Override
            public void onFailure(WbConnectErrorMessage message)
            {
                result.setMessage(message.getErrorMessage());
                callback.onResult(false, result);
            }
        });
    }

    /**
     * Sends title, link and the local image; the outcome reaches the activity's WbShareCallback.
     */
    @Override
    public void share(ShareEntity entity, Platform.Extra extra, ShareCallback callback)
    {
        // A null entity is answered at once through the callback. Otherwise the callback is not
        // used, and the outcome arrives later through onNewIntent.
        if (entity == null)
        {
            result.setMessage("数据为空");
            callback.onResult(false, result);
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        // Title and link share one text, joined by a space. A null part becomes "", so a null
        // title with link "u" gives " u".
        message.textObject.text = ShareDataUtils.nullToEmpty(entity.getTitle()) + " "
                + ShareDataUtils.nullToEmpty(entity.getTargetUrl());
        // The image is attached only when a local path is set; no bitmap is loaded here.
        if (!TextUtils.isEmpty(entity.getImagePath()))
        {
            message.imageObject = new ImageObject();
            message.imageObject.imagePath = entity.getImagePath();
        }
        shareHandler = new WbShareHandler(activityRef.get());
        // registerApp runs on each new handler before shareMessage.
        shareHandler.registerApp();
        shareHandler.shareMessage(message, false);
    }

    @Override
    public void pay(Platform.Extra extra, PayParams payParams, ShareCallback callback)
    {
    }

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (ssoHandler != null)
        {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    void onNewIntent(Intent intent)
    {
        if (shareHandler != null)
        {
            // The activity must implement WbShareCallback, or this cast throws ClassCastException.
            shareHandler.doResultIntent(intent, (WbShareCallback) activityRef.get());
        }
    }

    @Override
    void release()
    {
        if (activityRef != null)
        {
            activityRef.clear();
        }
        ssoHandler = null;
        shareHandler = null;
        // With the singleton gone, the next getInstance builds a new handler and runs
        // WbSdk.install again.
        instance = null;
    }
}
