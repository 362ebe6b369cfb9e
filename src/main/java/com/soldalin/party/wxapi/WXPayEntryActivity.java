/*
 * A transparent activity with an empty view that acts as the WeChat SDK callback target and also
 * starts a WeChat payment from the PayParams passed in as arguments. On first init, while isPay is
 * false, it shows a loading indicator, starts a countdown that closes the activity after about 10
 * seconds, and hands mPayParams to ShareDispatcher's WeChat handler. A result arrives either
 * through that handler's callback (handlePayResult) or through an SDK intent routed to onResp;
 * both post a PayEvent on EventBus and finish. closeDialogDelay, mPayParams and isPay are kept
 * across recreation with Icepick, so a recreated activity does not dispatch the payment a second
 * time.
 */
package com.soldalin.party.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.share.platform.ShareDispatcher;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.model.event.PayEvent;
import com.soldalin.party.ui.StatusBarValue;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.ParcelableBundler;
import com.soldalin.party.utils.ToastUtils;
import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.base.PlatformConfig;
import com.soldalin.socialshare.model.AuthResult;
import com.soldalin.socialshare.model.PayParams;

import icepick.State;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *================================================
 * 微信回调类
 *
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private Subscription subscription;

    @State(ParcelableBundler.class)
    PayParams mPayParams;

    @State
    long closeDialogDelay;

    @State
    boolean isPay;



    /**
     * Stores the params under "payParams", the same key onRestoreBundle reads back.
     */
    public static Bundle createArguments(PayParams payParams) {
        return BundleBuilder.ofParcelable("payParams", payParams)
                .getBundle();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        if (!isPay) {
            startCloseCountdown();
            startPay();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // An empty View is enough because the screen only hosts the loading indicator and the
        // payment flow.
        return new View(this);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        mPayParams = bundle.getParcelable("payParams");
    }

    @Override
    public void configStatusBar(StatusBarValue value) {
        super.configStatusBar(value);
        // Fullscreen with a transparent colour, so the page underneath stays visible behind the
        // loading indicator.
        value.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
        value.setColor(R.color.transparent);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a fade-out; closeDialogDelay is reset so that
        // any later startCloseCountdown begins a fresh 10-second count.
        overridePendingTransition(0, R.anim.anim_activity_fade_out);
        closeDialogDelay = 0;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The app id comes from the WeChat PlatformConfig; handleIntent then routes any SDK result
        // carried by the launching intent to onReq or onResp.
        wxApi =  WXAPIFactory.createWXAPI(new SoftReference<Context>(this).get(),
                PlatformConfig.getConfig(Platform.WEIXIN).getAppId(), false);
        wxApi.handleIntent(getIntent(), this);
        // A non-zero value at this point means a countdown was already running; it resumes with
        // the seconds that remain.
        if (closeDialogDelay != 0) {
            startCloseCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        ShareDispatcher.release(this);
        // The countdown is also bound to DESTROY, but cancelling it here clears the subscription
        // and hides the loading indicator.
        cancelCloseCountdown();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before the SDK parses it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        AuthResult authResult = new AuthResult();
        // Only pay responses post a PayEvent, with success meaning errCode == ERR_OK; any other
        // response type posts nothing but still shows the toast and finishes.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK://支付成功
                        authResult.setMessage("");
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        authResult.setMessage("支付出错！");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        authResult.setMessage("");
                        break;
                    default:
                        authResult.setMessage("未知错误");
                }
                EventBus.getDefault().post(new PayEvent(baseResp.errCode == BaseResp.ErrCode.ERR_OK, authResult));
                break;
            default:
                break;
        }
        ToastUtils.showToast(authResult.getMessage());
        finish();
    }

    /**
     * 处理支付结果
     *
     * @param isSuccess  支付是否成功
     * @param authResult 支付结果
     */
    private void handlePayResult(boolean isSuccess, AuthResult authResult) {
        // Only failures are toasted; every result is posted on EventBus and closes the page.
        if (!isSuccess) {
            ToastUtils.showToast(authResult.getMessage());
        }
        EventBus.getDefault().post(new PayEvent(isSuccess, authResult));
        finish();
    }

    /**
     * 取消关闭Activity的倒计时
     */
    private void cancelCloseCountdown() {
        // hideLoading runs only while a live subscription exists, pairing it with the showLoading
        // call in startCloseCountdown.
        if (subscription != null && !subscription.isUnsubscribed()) {
            hideLoading();
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * 每次倒计时变化时的处理
     *
     * @param delay 定时器发出的序号
     */
    private void onCountdownTick(Long delay) {
        // Counts down once per tick: starting from 10, the tenth tick reaches 0 and finishes the
        // activity, about 10 seconds after the start.
        --closeDialogDelay;
        Logger.debug("closeDialogDelay:" + closeDialogDelay);
        if (closeDialogDelay == 0) {
            finish();
        }
    }

    /**
     * 倒计时出错
     *
     * @param throwable 错误信息
     */
    private void onCountdownError(Throwable throwable) {
        // A failed timer closes the page instead of leaving it open with no way out.
        Logger.debug(throwable.getMessage());
        finish();
    }

    /**
     * 开始支付授权
     */
    private void startPay() {
        // Without params there is nothing to pay, so the page closes at once.
        if (mPayParams == null) {
            finish();
            return;
        }
        // Set before dispatching, so a recreated activity with isPay restored skips startPay in
        // initData.
        isPay = true;
        ShareDispatcher.createHandler(Platform.WEIXIN, this)
                .pay(Platform.Extra.PAY_WX, mPayParams, (success, authResult) -> {
                    handlePayResult(success, authResult);
                });
    }

    /**
     * 启动关闭页面的倒计时
     */
    private void startCloseCountdown() {
        showLoading();
        // Zero means no countdown is in progress, so a full 10 seconds is used; a non-zero value
        // is kept, which lets a restored countdown continue.
        if (closeDialogDelay == 0) {
            closeDialogDelay = 10;
        }
        // The null check stops a second timer from starting if this method is called again, for
        // example from both initData and onCreate; ticks arrive on the main thread, and the stream
        // is bound to the activity's DESTROY event.
        if (subscription == null) {
            subscription = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                     .onBackpressureDrop()
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                     .subscribe(this::onCountdownTick, this::onCountdownError);
        }
    }
}
