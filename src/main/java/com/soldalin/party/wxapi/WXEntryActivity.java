/*
 * Transparent activity with no layout of its own that runs one of three flows, chosen in initData
 * from arguments read in onRestoreBundle: a share dialog for a ShareEntityBuilder, a WeChat mini
 * program launch, or a platform login. It also receives WeChat SDK responses through onResp and
 * Weibo share callbacks, and turns results into toasts and EventBus events. A one-second countdown
 * kept in closeDialogDelay finishes the screen when it reaches zero, and finish resets that value.
 */
package com.soldalin.party.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.data.LogUploader;
import app.data.UserSession;
import app.share.platform.ShareDispatcher;
import app.social.share.util.ShareDataUtils;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.model.MiniProgramModel;
import com.soldalin.party.model.event.LoginEvent;
import com.soldalin.party.model.event.MiniProgramEvent;
import com.soldalin.party.model.event.ShareSaveBitmapEvent;
import com.soldalin.party.ui.StatusBarValue;
import com.soldalin.party.ui.dialog.ShareDialog;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.ParcelableBundler;
import com.soldalin.party.utils.SystemUtils;
import com.soldalin.party.utils.ToastUtils;
import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.base.PlatformConfig;
import com.soldalin.socialshare.model.AuthResult;
import com.soldalin.socialshare.model.MiniProgram;
import com.soldalin.socialshare.model.ShareEntityBuilder;

import icepick.State;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *<p>分享登陆界面</p>
 *
 *<p>只要携带的有分享构建实体就执行对应的分享逻辑，传递有登陆类型，那么就执行对应的登陆动作</p>
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, WbShareCallback{

    /**
     * Created in onCreate with the WeChat app id; handleIntent routes incoming intents to onReq
     * and onResp.
     */
    private IWXAPI wxApi;

    @State(ParcelableBundler.class)
    ShareEntityBuilder mBuilder;

    @State(ParcelableBundler.class)
    MiniProgram miniProgram;

    /**
     * Platform name for a login, resolved with Platform.getPlatform in loginAfterDelay.
     */
    @State
    String platform;

    /** 倒计时订阅 */
    @State
    long closeDialogDelay;
    /**
     * Not saved; null means no countdown runs in this instance, and startCountdown only subscribes
     * while it is null.
     */
    private Subscription timerSubscription;

    /**
     * Becomes true once a login is scheduled and is saved, so a recreated activity does not
     * authorize a second time.
     */
    @State
    boolean isLogin;

    private ShareDialog shareDialog;

    @Override
    public void configStatusBar(StatusBarValue statusBarValue) {
        super.configStatusBar(statusBarValue);
        // Fullscreen with a transparent bar, since the screen only hosts dialogs and the loading
        // view.
        statusBarValue.setLayoutMode( StatusBarValue.LayoutMode.FULLSCREEN );
        statusBarValue.setColor( R.color.transparent );
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // An empty View stands in for a layout.
        return new View(this);
    }

    /**
     * 跳转到分享提示界面，分享一个对象过去
     * @param builder
     * @return
     */
    public static Bundle createShareArgs(ShareEntityBuilder builder) {
        // The key must match the one read in onRestoreBundle.
        return BundleBuilder.ofParcelable("shareEntityBuilder",builder).getBundle();
    }

    /**
     * 跳转到分享提示界面，登陆方式
     * @param platform
     * @return
     */
    public static Bundle createPlatformArgs(String platform) {
        // Read back under the same key in onRestoreBundle.
        return BundleBuilder.ofString("platform", platform).getBundle();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        // The order sets priority: a share builder wins over a mini program, which wins over a
        // login.
        if (mBuilder != null) {
            showShareDialog();
         }else if (miniProgram != null){
            shareMiniProgram();
        }else if (!TextUtils.isEmpty(platform) && !isLogin){//避免和登陆界面重复几次请求微信回调
            startCountdown();
            loginAfterDelay();
        }
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs right after creation so a WeChat response that launched this activity
        // reaches onResp.
        wxApi = WXAPIFactory.createWXAPI(new SoftReference<Context>(this).get(),
                PlatformConfig.getConfig(Platform.WEIXIN).getAppId(),false);
        wxApi.handleIntent(getIntent(), this);

        //恢复后即可再次倒计时呈现
        if (closeDialogDelay != 0){
            // startCountdown keeps a nonzero value instead of resetting it to 10 and does not
            // subscribe again while a timer exists.
            startCountdown();
        }
     }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("onResume");
        // 错误的跳转进入
        if (platform == null && mBuilder == null){
            // Neither a login platform nor a share builder was passed, so there is nothing to run.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy");
        if (mBuilder != null)
            cancelTimer();
        // Dismissed so the dialog window is not left attached to a destroyed activity.
        if ( shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();
            shareDialog = null;
        }
        // ShareDispatcher is told this activity is going away.
        ShareDispatcher.release(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero means no enter animation for the next screen; this one fades out.
        overridePendingTransition(0,R.anim.anim_activity_fade_out);
        // Reset after finishing so saved state never restarts the countdown.
        closeDialogDelay = 0;
    }

    public void showShareDialog() {
        // shareType 3 becomes the dialog's boolean flag; the last callback finishes the activity.
        shareDialog = ShareDialog.show(this,
                mBuilder.shareType == 3,
                new ShareListener(this),
                ()-> closeActivity());
    }

    /**
     * 启动倒计时
     */
    final void startCountdown(){
        showLoading();
        // A fresh countdown starts at 10 ticks, about ten seconds; a value restored as 4 continues
        // from 4.
        closeDialogDelay = closeDialogDelay == 0 ? 10 : closeDialogDelay;
        // Guarded so calls from onCreate, initData and onPlatformSelected never stack several
        // intervals.
        if (timerSubscription == null) {
            // Ticks come from the io scheduler but run on the main thread; late ticks are dropped,
            // and the subscription ends at DESTROY.
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(aLong -> onCountdownTick(aLong),
                            e -> onCountdownError(e));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on so the platform handlers can read results of screens started from
        // this activity.
        ShareDispatcher.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // The mini program arrives wrapped in a MiniProgramModel and is only unwrapped when
        // present.
        MiniProgramModel model = bundle.getParcelable("miniProgram");
        if(model != null){
            miniProgram = model.getMiniProgram();
        }
        mBuilder = bundle.getParcelable("shareEntityBuilder");
        platform = bundle.getString("platform");
    }

    /**
     * A static class with an explicit activity reference, so every call on the activity is
     * visible.
     */
    static class ShareListener implements ShareDialog.ShareActionListener{

        final WXEntryActivity wxActivity;

        ShareListener(WXEntryActivity activity){
            wxActivity = activity;
        }

        @Override
        public void onPlatformSelected(Platform platform, Platform.Extra extra) {

            // Without an entity there is nothing to share, so the screen closes.
            if (wxActivity.mBuilder != null && wxActivity.mBuilder.getEntity() != null){
                // The countdown closes the screen after 10 ticks if no share callback arrives
                // first.
                wxActivity.startCountdown();

                // prepareShareBuilder may download an image first; any error finishes the activity
                // through onShareError.
                Observable.just(wxActivity.mBuilder)
                        .flatMap(shareBuilder -> prepareShareBuilder(platform, shareBuilder))
                        .compose(wxActivity.<ShareEntityBuilder>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(shareBuilder -> shareWithPlatform(platform, extra, shareBuilder),
                                throwable -> onShareError(throwable));
                // Reported as soon as a platform is picked, without waiting for the share to
                // finish.
                wxActivity.reportShare(extra,wxActivity.mBuilder);
            }else {
                wxActivity.finish();
            }
        }


        @Override
        public void onLinkSelected() {
            //复制link
            if (wxActivity.mBuilder != null && wxActivity.mBuilder.getEntity() != null
                    && !TextUtils.isEmpty(wxActivity.mBuilder.getEntity().getTargetUrl())){
                // Copies only a non-empty target URL; the activity finishes either way.
                SystemUtils.copyToClipboard(wxActivity.mBuilder.getEntity().getTargetUrl());
            }
            wxActivity.finish();
            //上报分享点击
            wxActivity.reportShare(null,wxActivity.mBuilder);
        }


        @Override
        public void onSaveSelected() {
            //保存图片到相册
            EventBus.getDefault().post(new ShareSaveBitmapEvent());
            // Finishes right after posting, without waiting for anyone to handle the event.
            wxActivity.finish();
            //上报分享点击
            wxActivity.reportShare(null,wxActivity.mBuilder);
        }

        private void onShareError(Throwable throwable) {
            throwable.printStackTrace();
            wxActivity.finish();
        }

        /**
         * 执行分享动作
         * @param platform
         * @param builder
         */
        private void shareWithPlatform(Platform platform, Platform.Extra extra, ShareEntityBuilder builder) {

            // The share callback ends in onAuthResult, which shows a toast and finishes.
            ShareDispatcher.createHandler(platform,wxActivity)
                    .share(builder.getEntity(), extra,(result, authResult) ->
                        onAuthResult(result, authResult)
                    );
        }

        /**
         * 如果有图片先下载下来然后进行分享
         * @param platform
         * @param builder
         * @return
         */
        private Observable<ShareEntityBuilder> prepareShareBuilder(Platform platform, ShareEntityBuilder builder) {
            String url = builder.getEntity().getImageUrl();
            // Only WeChat and Weibo get a local image file; other platforms, or an empty URL, pass
            // the builder on unchanged.
            if (platform == Platform.WEIXIN || platform == Platform.SINA) {
                if (!TextUtils.isEmpty(url)) {
                    // 图片保存到本地分享目录后交给分享实体
                    return ImageLoader.loadBitmap(wxActivity, url)
                            .map(bitmap -> saveShareImage(builder, bitmap));
                } else {
                    return Observable.just(builder);
                }
            } else {
                return Observable.just(builder);
            }
        }

        static ShareEntityBuilder saveShareImage(ShareEntityBuilder builder, Bitmap bitmap) {
            // The builder is changed in place, with a file named share_ followed by the current
            // milliseconds and .jpg, and then returned.
            builder.setImagePath(FileUtils.saveBitmap(bitmap,
                    new File(FileUtils.getDir(FileUtils.DirEnum.SHARE).getAbsoluteFile()
                            + File.separator + "share_" + System.currentTimeMillis() + ".jpg")));
            return builder;
        }

        private void onAuthResult(boolean result, AuthResult authResult) {
            // Shown whether the share succeeded or not.
            ToastUtils.showToast(authResult.getMessage());

            wxActivity.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        // ShareDispatcher only gets new intents while a share is in progress.
        if (mBuilder != null){
            ShareDispatcher.onNewIntent(this,intent);
        }
    }

    /**
     * 倒计时递减，倒计时完成关闭界面
     * @param aLong
     */
    private void onCountdownTick(Long aLong) {
        // Counts down the stored value and ignores the tick number: starting from 10, the tenth
        // tick reaches 0 and finishes.
        closeDialogDelay = closeDialogDelay-1;
        Logger.debug("closeDialogDelay:"+closeDialogDelay);
        if (closeDialogDelay == 0){
            finish();
        }
    }

    /**
     * 错误都关闭掉
     * @param throwable
     */
    private void onCountdownError(Throwable throwable) {
        Logger.debug(throwable.getMessage());
        finish();
    }

    private void loginAfterDelay() {

        // An unknown name gives a null Platform, which also finishes the activity.
        Platform platform = Platform.getPlatform(this.platform);
        if (this.platform == null || platform == null){
            //还没启动就要关闭，特殊情况
            finish();
        }else {
            // Set before the timer so a recreation cannot schedule a second login.
            isLogin = true;
            // Authorize runs 100 ms later on the main thread, and not at all once the activity is
            // destroyed.
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(aLong -> loginWithPlatform(platform,aLong));
        }
    }

    private void loginWithPlatform(Platform platform, Long aLong) {
            // The tick value is not used.
            ShareDispatcher.createHandler(platform,WXEntryActivity.this)
               .authorize((result, authResult) ->
                       onLoginResult(platform, result, authResult)
                );


    }

    /**
     * 授权回调，发送消息给登陆界面即可
     * @param result
     * @param authResult
     */
    private void onLoginResult(Platform platform, boolean result, AuthResult authResult) {

        // Failure shows a toast; the LoginEvent carries the result in both cases.
        if (!result){
            ToastUtils.showToast(authResult.getMessage());
        }
        EventBus.getDefault().post(new LoginEvent(result,authResult, platform));

        finish();
    }

    private void shareMiniProgram(){

        // Mini programs always go through the WeChat handler.
        ShareDispatcher.createHandler(Platform.WEIXIN,this)
                .openMiniProgram(miniProgram,(result, authResult) -> onMiniProgramResult(result, authResult));
    }

    private void onMiniProgramResult(boolean result, AuthResult authResult) {

        if (!result){
            ToastUtils.showToast(authResult.getMessage());
        }

        finish();
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {

            hideLoading();
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showToast("分享成功！");
        finish();
    }

    @Override
    public void onWbShareCancel() {
        finish();
    }

    @Override
    public void onWbShareFail() {

        ToastUtils.showToast("分享失败！");
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Starts empty; the mini program branch sets neither a message nor a code.
        AuthResult authResult = new AuthResult();

        // Mini program responses are copied field by field into a MiniProgramEvent for
        // subscribers.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){


            WXLaunchMiniProgram.Resp launch = (WXLaunchMiniProgram.Resp) baseResp;
            MiniProgramEvent event = new MiniProgramEvent();
            event.errCode = launch.errCode;
            event.errStr = launch.errStr;
            event.extMsg = launch.extMsg;
            event.openId = launch.openId;
            event.transaction = launch.transaction;
            EventBus.getDefault().post(event);
        }else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            // Share responses only set a toast message and post no event.
            switch (baseResp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    authResult.setMessage("分享成功！");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    authResult.setMessage("未通过审核！");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // An empty message for cancel.
                    authResult.setMessage("");
                    break;
                default:
                    authResult.setMessage("未知错误");
                    break;
            }

        }else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){

            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast holds because the type is COMMAND_SENDAUTH; only success reads the
                    // code.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    authResult.setCode(resp.code);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    authResult.setMessage("未通过审核！");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    authResult.setMessage("");
                    break;
                default:
                    authResult.setMessage("未知错误");
                    break;
            }

            // Success means a non-empty code: a denied or cancelled login leaves the code unset
            // and posts false.
            EventBus.getDefault().post(new LoginEvent(!TextUtils.isEmpty(authResult.getCode()),authResult, Platform.WEIXIN));
        }
        // Shown for every response type before the screen closes.
        ToastUtils.showToast(authResult.getMessage());

        finish();

    }

    /**
     * 上报点击
     * @param extra
     *         平台
     */
    final void reportShare(Platform.Extra extra,ShareEntityBuilder builder){
        //1分享总次数
        StringBuffer buffer = new StringBuffer();

        // Uses mBuilder's target URL, with null turned into an empty string.
        String link = ShareDataUtils.nullToEmpty(mBuilder.getEntity().getTargetUrl());

        // Joins the tracking parameter: page gets ?sfrom=, page?a=1 gets &sfrom=, and page? gets
        // sfrom= directly.
        if(link.contains("?")){
            if(!link.endsWith("?")){
                buffer.append("&");
            }
        }else{
            buffer.append("?");
        }
        buffer.append("sfrom=")
                .append(SystemUtils.getLogTag()).append("_")
                .append(UserSession.getInstance().isLoggedIn()
                        ? UserSession.getInstance().getUser().uid : "");

        String source = link + buffer.toString();

        // Logged on every call, including shareType 0.
        LogUploader.getInstance().logEventDetailed("app_share",source,mBuilder.logExtra);

        // shareType 0 records only the generic event above.
        if (builder.shareType == 0){
            return;
        }

        // 1 maps to tagDetails, 2 to activeDetails, and any other nonzero type to
        // activeInvitation.
        String event = builder.shareType == 1 ? "tagDetails_share_click"
                : (builder.shareType == 2 ? "activeDetails_share_click"
                    : "activeInvitation_share");

        // A null extra, as passed by the link and save actions, maps to "link".
        String channel = extra == Platform.Extra.WX_SESSION ? "wxFriend"
                : (extra == Platform.Extra.WX_TIMELINE ? "wxCircle"
                    : (extra == Platform.Extra.QQ_FRIEND ? "qq"
                        : (extra == Platform.Extra.QQ_QZONE ? "qqZone"
                            : (extra == Platform.Extra.SINA_SHARE ? "weibo" : "link"))));
        ParamsBuilder paramsBuilder = ParamsBuilder.createNamed(event);
        paramsBuilder.put("shareType",channel);
        paramsBuilder.commit();
    }
}
