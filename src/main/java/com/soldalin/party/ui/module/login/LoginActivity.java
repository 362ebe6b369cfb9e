/*
 * Entry screen offering WeChat, QQ, Weibo and account login, driven by a LoginPresent. Third-party
 * clicks start platform auth through ActivityNavigator, and the outcome comes back as a LoginEvent
 * on the EventBus. onLoginEvent turns that event into a presenter login call, whose success
 * reaches onLoginSucceeded. Account login instead opens LoginPhoneActivity for a result under
 * request code 1000. Both paths end the same way: open the NativePage passed in the arguments, if
 * any, then finish.
 */
package com.soldalin.party.ui.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.NativePage;
import com.soldalin.party.model.constant.ThirdPlatform;
import com.soldalin.party.model.event.LoginEvent;
import com.soldalin.party.ui.StatusBarValue;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.socialshare.base.Platform;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 第三方登录页面
 */
@RequiresPresenter(LoginPresent.class)
public class LoginActivity extends BaseActivity<LoginPresent<LoginActivity>> implements LoginPresent.LoginView {
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login_third, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Page to open after a successful login; null when the caller gave none, in which case the
     * screen just closes.
     */
    private NativePage nativePage;

    /**
     * The key must match the one read in onRestoreBundle.
     */
    public static Bundle createArguments(NativePage nativePage) {
        return BundleBuilder.ofParcelable("nativePage", nativePage).getBundle();
    }

    @Override
    public void onRestoreBundle(Bundle bundleArgs) {
        nativePage = bundleArgs.getParcelable("nativePage");
    }

    @Override
    public void configStatusBar(StatusBarValue statusBarValue) {
        super.configStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
        statusBarValue.setColor(R.color.transparent);
    }

    @Override
    protected void initData(Bundle arguments, View contentView) {
        // Registration is needed for onLoginEvent to receive third-party results; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);

        // Records a browse event each time the screen's data is set up.
        ParamsBuilder.createNamed("user_login_browse").commit();
    }

    @Override
    protected void initListeners() {
        //返回
        clicksById(R.id.ivBack).subscribe(this::closeActivity);
        //微信登录
        clicksById(R.id.flWechatLogin).subscribe(this::onWeixinLoginClick);
        //qq登录
        clicksById(R.id.tvQQLogin).subscribe(this::onQqLoginClick);
        //微博登录
        clicksById(R.id.tvSinaLogin).subscribe(this::onWeiboLoginClick);
        //账号登录
        clicksById(R.id.tvPartyLogin).subscribe(this::onPartyLoginClick);
    }

    private void closeActivity(Void v) {
        finish();
    }

    private void onWeixinLoginClick(Void v) {
        ActivityNavigator.launchThirdPartyAuth(this, Platform.WEIXIN);
        // Each login button records the same named event, told apart only by its loginType value.
        ParamsBuilder paramsBuilder = ParamsBuilder.createNamed("user_login_click");
        paramsBuilder.put("loginType", "weixin");
        paramsBuilder.commit();
    }

    private void onQqLoginClick(Void v) {
        ActivityNavigator.launchThirdPartyAuth(this, Platform.QQ);
        ParamsBuilder paramsBuilder = ParamsBuilder.createNamed("user_login_click");
        paramsBuilder.put("loginType", "qq");
        paramsBuilder.commit();
    }

    private void onWeiboLoginClick(Void v) {
        ActivityNavigator.launchThirdPartyAuth(this, Platform.SINA);
        ParamsBuilder paramsBuilder = ParamsBuilder.createNamed("user_login_click");
        paramsBuilder.put("loginType", "weibo");
        paramsBuilder.commit();
    }

    private void onPartyLoginClick(Void v) {
        // No arguments are passed; 1000 is the request code checked in onActivityResult, and
        // LoginPhoneActivity returns RESULT_OK only after its own login succeeds.
        ActivityNavigator.startActivityWithBundleForResult(this, LoginPhoneActivity.class,
                null, 1000);

        ParamsBuilder paramsBuilder = ParamsBuilder.createNamed("user_login_click");
        paramsBuilder.put("loginType", "sampleapp");
        paramsBuilder.commit();
    }

    @Override
    public void onLoginSucceeded() {
        // Reached from the presenter after a third-party login; the account login path does the
        // same work in onActivityResult.
        openNativePage();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            openNativePage();
            finish();
        }
    }

    private void openNativePage() {
        if (nativePage != null) {
            ActivityNavigator.openPage(this, nativePage);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps events from reaching this screen while it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 第三方登录
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Failed events are ignored with no feedback. A success shows loading, which the presenter
        // hides on either outcome. QQ and Weibo send the access token and open ID with a null
        // account and password.
        if (event.isLoginSuccess) {
            showLoading();

            if (event.mPlatform == Platform.QQ) {
                getPresenter().login(ThirdPlatform.QQ.getValue(), null,
                        null, event.mParams.getAccessToken(), event.mParams.getOpenId());
            } else if (event.mPlatform == Platform.WEIXIN) {
                // WeChat answers with an auth code only; it goes in the openId slot, the token argument is null.
                getPresenter().login(ThirdPlatform.WECHAT.getValue(), null,
                        null, null,    event.mParams.getCode());
            } else if (event.mPlatform == Platform.SINA) {
                getPresenter().login(ThirdPlatform.SINA.getValue(), null,
                        null, event.mParams.getAccessToken(), event.mParams.getOpenId());
            }
        }
    }
}
