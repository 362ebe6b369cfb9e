/*
 * Adapts the WeChat open SDK to the ShareHandler interface. The constructor creates an IWXAPI for
 * the configured app id and registers the app. authorize, pay, share and openMiniProgram each
 * build an SDK request and pass it to sendReq. Only local failures are reported here: an
 * unsupported extra, a missing or too old WeChat app, bad pay parameters, a null entity or a
 * refused sendReq, all through one reused AuthResult. No success callback is issued in this class.
 */
package app.share.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import app.share.ShareCallback;
import app.social.share.util.PayRequestBuilder;
import app.social.share.util.ShareDataUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.base.PlatformConfig;
import com.soldalin.socialshare.model.AuthResult;
import com.soldalin.socialshare.model.MiniProgram;
import com.soldalin.socialshare.model.PayParams;
import com.soldalin.socialshare.model.ShareEntity;

import java.lang.ref.SoftReference;

public class WeChatShareHandler extends BaseShareHandler
{

    /**
     * Created in the constructor and set to null by release.
     */
    private IWXAPI api;
    private SoftReference<Activity> activityRef;
    private AuthResult result;
    private ShareCallback callback;

    public WeChatShareHandler(Activity activity)
    {
        activityRef = new SoftReference<Activity>(activity);
        if (api == null)
        {
            api = WXAPIFactory.createWXAPI(activityRef.get(), PlatformConfig.getConfig(Platform.WEIXIN).getAppId(), true);
        }
        // The configured app id is registered on every construction.
        api.registerApp(PlatformConfig.getConfig(Platform.WEIXIN).getAppId());
        result = new AuthResult();
    }

    /**
     * Sends a login request with the configured scope and the fixed state "none". The callback
     * hears only of local failure (WeChat not installed, or sendReq refused), never of the login
     * outcome itself.
     */
    @Override
    public void authorize(ShareCallback callback)
    {
        this. callback = callback;
        if(api.isWXAppInstalled()){
            SendAuth.Req req = new SendAuth.Req();
            req.scope = PlatformConfig.getConfig(Platform.WEIXIN).getScope();
            req.state = "none";
            if (!api.sendReq(req))
            {
                result.setMessage("授权失败");
                callback.onResult(false, result);
            }
        } else {
            result.setMessage("当前未安装微信或安装的微信版本不支持登录，建议安装最新版微信后重试。");
            callback.onResult(false, result);
        }
    }

    /**
     * Leaves msg.thumbData unset when the image is null, for example when the thumb path could not
     * be decoded.
     */
    private void setThumbnail(WXMediaMessage msg, Bitmap image)
    {
        if (image == null)
        {
            return;
        }
        Bitmap thumbnail = makeThumbnail(image);
        msg.thumbData = ShareDataUtils.bitmapToByteArray(thumbnail, false);
    }

    //缩略图的宽高均不超过 120 像素
    private Bitmap makeThumbnail(Bitmap image)
    {
        // extractThumbnail scales and then centre-crops to exactly 120x120. A 600x400 image is
        // scaled to 180x120 and then cropped to its central 120x120.
        int thumbSize = 120;
        return ThumbnailUtils.extractThumbnail(image, thumbSize, thumbSize);
    }

    /**
     * 校验分享/支付参数
     */
    private boolean checkExtra(Platform.Extra extra, ShareCallback callback)
    {
        boolean isSupported = extra.isSupported(Platform.WEIXIN);
        if (!isSupported)
        {
            result.setMessage("传入的Extra错误");
            callback.onResult(false, result);
            return false;
        }
        if (!api.isWXAppInstalled())
        {
            result.setMessage("当前未安装微信或安装的微信版本不支持当前操作，建议安装最新版微信后重试");
            callback.onResult(false, result);
            return false;
        }
        return true;
    }

    /**
     * 校验支付参数
     */
    private boolean checkPayParams(PayParams payParams, ShareCallback callback)
    {
        if(payParams == null || TextUtils.isEmpty(payParams.prepayId) || TextUtils.isEmpty(payParams.sign)){
            result.setMessage("传入的Extra错误");
            callback.onResult(false, result);
            return false;
        }
        return true;
    }

    @Override
    public void pay(Platform.Extra extra, PayParams payParams, ShareCallback callback)
    {
        // The && short-circuits: pay parameters are checked only once the extra passes, so at most
        // one failure is reported.
        boolean checkResult = checkExtra(extra, callback) && checkPayParams(payParams,callback);
        if (!checkResult)
        {
            return;
        }
        // The installed app's supported API level must reach the SDK's payment threshold before a
        // request is built.
        int wxSupportApi = api.getWXAppSupportAPI();
        if (wxSupportApi < Build.PAY_SUPPORTED_SDK_INT)
        {
            result.setMessage("当前安装的微信版本不支持支付，建议安装最新版微信后重试");
            callback.onResult(false, result);
            return;
        }
        // The builder copies payParams into the PayReq fields.
        PayRequestBuilder builder = PayRequestBuilder.getInstance();
        PayReq req = new PayReq();
        builder.fillPayReq(req, payParams);
        if (!api.sendReq(req))
        {
            result.setMessage("支付失败");
            callback.onResult(false, result);
        }
    }

    @Override
    public void share(ShareEntity entity, Platform.Extra extra, ShareCallback callback)
    {
        boolean checkResult = checkExtra(extra, callback);
        if (!checkResult)
        {
            return;
        }
        if(entity == null){
            result.setMessage("数据为空");
            callback.onResult(false, result);
            return;
        }
        WXMediaMessage message = new WXMediaMessage();
        message.title = ShareDataUtils.nullToEmpty(entity.getTitle());
        message.description = ShareDataUtils.nullToEmpty(entity.getContent());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, is the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // A non-empty image path clears the music URL on the caller's own entity, so the music
        // branch below cannot apply to it.
        if (!TextUtils.isEmpty(entity.getImagePath()))
        {
            entity.setMusicUrl("");
        }
        // Picks the media type by priority: a decodable image file, then a target URL (web page),
        // a video URL, a music URL, a mini program (user name and path both set), and finally
        // plain text. An entity with both a target URL and a video URL is shared as a web page.
        // The file is decoded a second time to get the bitmap that is sent.
        if (BitmapFactory.decodeFile(entity.getImagePath()) != null)
        {
            Bitmap bitmap = BitmapFactory.decodeFile(entity.getImagePath());
            WXImageObject imageObject = new WXImageObject(bitmap);
            setThumbnail(message, bitmap);
            message.mediaObject = imageObject;
        } else if (!TextUtils.isEmpty(entity.getTargetUrl())){
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = ShareDataUtils.nullToEmpty(entity.getTargetUrl());
            // Web, video, music and mini-program shares take their thumbnail from the separate
            // thumb path; if that path does not decode, no thumbnail is set.
            setThumbnail(message, BitmapFactory.decodeFile(entity.getThumbPath()));
            message.mediaObject = webpageObject;
        }else if (!TextUtils.isEmpty(entity.getVideoUrl())){
            WXVideoObject videoObject = new WXVideoObject();
            videoObject.videoUrl = ShareDataUtils.nullToEmpty(entity.getVideoUrl());
            setThumbnail(message, BitmapFactory.decodeFile(entity.getThumbPath()));
            message.mediaObject = videoObject;
        } else if (!TextUtils.isEmpty(entity.getMusicUrl()))
        {
            WXMusicObject musicObject = new WXMusicObject();
            musicObject.musicUrl = ShareDataUtils.nullToEmpty(entity.getMusicUrl());
            setThumbnail(message, BitmapFactory.decodeFile(entity.getThumbPath()));
            message.mediaObject = musicObject;
        } else if(!TextUtils.isEmpty(entity.getMiniProgramUserName()) && !TextUtils.isEmpty(entity.getMiniProgramPath())) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = entity.getTargetUrl(); // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = entity.getMiniProgramType();// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = entity.getMiniProgramUserName();     // 小程序原始id
            miniProgramObj.path = entity.getMiniProgramPath();            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            setThumbnail(message, BitmapFactory.decodeFile(entity.getThumbPath()));
            message.mediaObject = miniProgramObj;
        } else
        {
            // The fallback sends the content as text, while the message keeps the title and
            // description set above.
            WXTextObject textObject = new WXTextObject();
            textObject.text = ShareDataUtils.nullToEmpty(entity.getContent());
            message.mediaObject = textObject;
        }
        req.message = message;
        // Only the three WeChat extras set a scene; any other extra that passed checkExtra leaves
        // req.scene at its default value.
        switch (extra)
        {
            case WX_SESSION:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WX_TIMELINE:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case WX_FAVORITE:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        // A false return means the SDK did not dispatch the request; a true return produces no
        // callback here.
        if (!api.sendReq(req))
        {
            result.setMessage("分享失败");
            callback.onResult(false, result);
        }
    }

    /**
     * Unlike pay and share, this checks no extra; it requires only that the app is installed and
     * supports launching mini programs. An empty path is not copied, so the request carries no
     * path.
     */
    @Override
    public void openMiniProgram(MiniProgram mMiniProgram, ShareCallback callback)
    {
        if (!api.isWXAppInstalled())
        {
            result.setMessage("当前未安装微信或安装的微信版本不支持当前操作，建议安装最新版微信后重试");
            callback.onResult(false, result);
            return;
        }
        if (api.getWXAppSupportAPI() < Build.LAUNCH_MINIPROGRAM_SUPPORTED_SDK_INT)
        {
            result.setMessage("当前安装的微信版本不支持跳转到小程序，建议安装最新版微信后重试");
            callback.onResult(false, result);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = mMiniProgram.userName;
        if(!TextUtils.isEmpty(mMiniProgram.path)) {
            req.path = mMiniProgram.path;
        }
        req.miniprogramType = mMiniProgram.miniprogramType;
        if (!api.sendReq(req))
        {
            result.setMessage("打开小程序失败");
            callback.onResult(false, result);
        }
    }

    /**
     * Detaches the API and drops the activity reference; the result and callback fields are left
     * as they are.
     */
    @Override
    void release()
    {
        if (activityRef != null)
        {
            activityRef.clear();
            activityRef = null;
        }
        if (api != null)
        {
            api.detach();
            api = null;
        }

    }

}
