/*
 * Adapts the QQ SDK to the ShareHandler interface. The constructor builds a Tencent instance from
 * the configured QQ app id. authorize logs in through the SDK unless a session is still valid, and
 * share builds a Bundle for a QQ friend or Qzone share. Share outcomes arrive later through the
 * listener field, which reports to whatever callback the latest share call stored. All outcomes
 * reuse one AuthResult, and release drops the activity, the SDK instance, the listener and the
 * callback.
 */
package app.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.share.ShareCallback;
import app.social.share.util.ShareDataUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.base.PlatformConfig;
import com.soldalin.socialshare.model.AuthResult;
import com.soldalin.socialshare.model.PayParams;
import com.soldalin.socialshare.model.ShareEntity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QqShareHandler extends BaseShareHandler
{

    /**
     * The soft reference does not keep the activity alive by itself; get() returns null once it is
     * cleared or collected.
     */
    private SoftReference<Activity> activityRef;
    private Tencent tencent;

    public QqShareHandler(Activity target)
    {
        activityRef = new SoftReference<Activity>(target);
        // Created before any call, so every callback path can write its message into it.
        result = new AuthResult();
        // The SDK instance is bound to the application context; the activity itself is passed only
        // to the login and share calls.
        tencent = Tencent.createInstance(PlatformConfig.getConfig(Platform.QQ).getAppId(), activityRef.get().getApplicationContext());
    }

    /**
     * One result object serves authorization and sharing and is never reset, so a token and open
     * id set by a successful authorization stay in it for later share results.
     */
    private AuthResult result;

    @Override
    public void pay(Platform.Extra extra, PayParams payParams, ShareCallback callback)
    {
    }

    /**
     * Stores the token and open id in the SDK only when both strings are non-empty and the
     * lifetime is above zero. A missing key raises JSONException, which is logged and leaves the
     * defaults in place. For example, a response without expires_in keeps expiresIn at 0, and the
     * method returns false.
     */
    private boolean parseAuthResponse(JSONObject object)
    {
        String accessToken = null;
        int expiresIn = 0;
        String openId = null;
        try
        {
            accessToken = (String) object.get("access_token");
            openId = (String) object.get("openid");
            expiresIn = (Integer) object.get("expires_in");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(accessToken) && expiresIn > 0 && !TextUtils.isEmpty(openId))
        {
            // The SDK takes the lifetime as a string, so 3600 is passed as "3600".
            tencent.setAccessToken(accessToken, String.valueOf(expiresIn));
            tencent.setOpenId(openId);
            return true;
        }
        return false;
    }

    /**
     * Copies the token and open id the SDK currently holds into the shared result and reports
     * success; with a null callback nothing is recorded or sent.
     */
    private void notifyAuthSuccess(ShareCallback callback)
    {
        if (callback != null)
        {
            result.setAccessToken(tencent.getAccessToken());
            result.setOpenId(tencent.getOpenId());
            callback.onResult(true, result);
        }
    }

    /**
     * Callback of the most recent share call, which listener reports to; authorize uses its own
     * parameter and never sets this field.
     */
    private ShareCallback callback;

    @Override
    public void authorize(ShareCallback callback)
    {
        // With a valid session, no login screen is shown and the stored token is reported
        // directly.
        if (!tencent.isSessionValid())
        {
            tencent.login(activityRef.get(), "all", new IUiListener()
            {
                @Override
                public void onComplete(Object o)
                {
                    // A null response, an empty JSON object and a response that parseAuthResponse
                    // rejects are each reported as failure with the same message; only a response
                    // that passes all three checks reaches notifyAuthSuccess.
                    if (o == null)
                    {
                        if (callback != null)
                        {
                            result.setMessage("授权失败");
                            callback.onResult(false, result);
                        }
                        return;
                    }
                    JSONObject object = (JSONObject) o;
                    if (object != null && object.length() == 0)
                    {
                        if (callback != null)
                        {
                            result.setMessage("授权失败");
                            callback.onResult(false, result);
                        }
                        return;
                    }
                    if (!parseAuthResponse(object))
                    {
                        if (callback != null)
                        {
                            result.setMessage("授权失败");
                            callback.onResult(false, result);
                        }
                        return;
                    }
                    notifyAuthSuccess(callback);
                }

                @Override
                public void onError(UiError error)
                {
                    if (callback != null)
                    {
                        // The error's string form becomes the message.
                        result.setMessage(error.toString());
                        callback.onResult(false, result);
                    }
                }

                @Override
                public void onCancel()
                {
                    if (callback != null)
                    {
                        // Cancellation is reported as a failure with an empty message.
                        result.setMessage("");
                        callback.onResult(false, result);
                    }
                }

            });
        }
        else
        {
            notifyAuthSuccess(callback);
        }
    }

    @Override
    public void share(ShareEntity entity, Platform.Extra extra, ShareCallback callback)
    {
        // Stored before any validation, so listener can later report to this caller.
        this.callback = callback;
        boolean isSupported = extra.isSupported(Platform.QQ);
        // A null entity fails immediately, and the SDK is never called.
        if (entity == null)
        {
            result.setMessage("数据为空");
            callback.onResult(false, result);
            return;
        }
        // Only QQ_FRIEND and QQ_QZONE start a share; any other extra falls through, and the
        // callback is never called.
        switch (extra)
        {
            case QQ_FRIEND:
                shareToQqFriend(entity);
                break;
            case QQ_QZONE:
                shareToQzone(entity);
                break;
        }
    }

    /**
     * Builds a Qzone request of req_type 1 whose title, summary and target URL turn null into an
     * empty string.
     */
    private void shareToQzone(ShareEntity entity)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", ShareDataUtils.nullToEmpty(entity.getTitle()));
        bundle.putString("summary", ShareDataUtils.nullToEmpty(entity.getContent()));
        bundle.putString("targetUrl", ShareDataUtils.nullToEmpty(entity.getTargetUrl()));
        // Uses the entity's image list when it has items. Otherwise it sends a list holding just
        // the single image URL, or an empty list when that is empty too. For example, no list and
        // image URL "a.png" give ["a.png"].
        if (entity.getImageUrls() == null || entity.getImageUrls().isEmpty()) {
            ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(entity.getImageUrl())) {
                imageUrls.add(entity.getImageUrl());
            }
            bundle.putStringArrayList("imageUrl", imageUrls);
        } else {
            bundle.putStringArrayList("imageUrl", entity.getImageUrls() == null ? new ArrayList<>() : entity.getImageUrls());
        }
        tencent.shareToQzone(activityRef.get(), bundle, listener);
    }

    /**
     * Picks the request type by priority. A non-null local image path gives 5 with imageLocalUrl;
     * otherwise a non-null music URL gives 2 with audio_url; otherwise the type is 1. An entity
     * with both an image path and a music URL is sent as type 5, and its music is not sent.
     */
    private void shareToQqFriend(ShareEntity entity)
    {
        Bundle bundle = new Bundle();

        // 分享类型
        if (entity.getImagePath() != null)
        {
            bundle.putInt("req_type", 5);
            //这里给的是图片的本地地址
            bundle.putString("imageLocalUrl", ShareDataUtils.nullToEmpty(entity.getImagePath()));
        }
        else if (entity.getMusicUrl() != null)
        {
            bundle.putInt("req_type", 2);
            bundle.putString("audio_url", ShareDataUtils.nullToEmpty(entity.getMusicUrl()));
        }
        else
        {
            bundle.putInt("req_type", 1);
        }

        // 分享的标题
        bundle.putString("title", ShareDataUtils.nullToEmpty(entity.getTitle()));
        // 分享的摘要
        bundle.putString("summary", ShareDataUtils.nullToEmpty(entity.getContent()));
        // The network image URL is sent for every request type.
        bundle.putString("imageUrl", ShareDataUtils.nullToEmpty(entity.getImageUrl()));
        // 点击后的跳转页面
        bundle.putString("targetUrl", ShareDataUtils.nullToEmpty(entity.getTargetUrl()));
        // The outcome arrives asynchronously through listener.
        tencent.shareToQQ(activityRef.get(), bundle, listener);
    }

    /**
     * Hands the activity result to the SDK together with the share listener; nothing happens once
     * release has set tencent to null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (tencent != null)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    /**
     * Shared by both share paths. Completion reports success with a fixed message, an error
     * reports the SDK's errorMessage, and cancellation reports failure with an empty message. Each
     * reports only when a callback is stored.
     */
    IUiListener listener = new IUiListener()
    {

        @Override
        public void onComplete(Object response)
        {
            if (callback != null)
            {
                result.setMessage("分享成功");
                callback.onResult(true, result);
            }
        }

        @Override
        public void onError(UiError e)
        {
            if (callback != null)
            {
                result.setMessage(e.errorMessage);
                callback.onResult(false, result);
            }

        }

        @Override
        public void onCancel()
        {
            if (callback != null)
            {
                result.setMessage("");
                callback.onResult(false, result);
            }
        }

    };

    /**
     * Releases the SDK resources and drops every held reference; the handler must not be used
     * afterwards, because tencent is null.
     */
    @Override
    void release()
    {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (tencent != null) {
            tencent.releaseResource();
            tencent = null;
        }
        listener = null;
        callback = null;
    }


}
