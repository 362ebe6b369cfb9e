/*
 * Presenter shared by LoginActivity and LoginPhoneActivity, typed by the view it drives. login
 * sends the credentials to the injected PartyRepository. The first result delivered to the
 * attached view hides loading. A success then logs an app_login event and reports success; an
 * error shows its message as a long toast.
 */
package com.soldalin.party.ui.module.login;

import app.data.LogUploader;
import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

/**
 * 登录
 */

public class LoginPresent<L extends LoginPresent.LoginView> extends BasePresent<L> {

    /**
     * Filled by LoginPresentInjector; public because the injector sets it directly.
     */
    public PartyRepository userService;

    public interface LoginView {
        void onLoginSucceeded();

        void hideLoading();
    }

    private L view;

    @Override
    public void injectComponent(AppComponent appComponent) {
        if(view instanceof LoginPhoneActivity){
            appComponent.inject((LoginPresent<LoginPhoneActivity>) this);
        }else{
            appComponent.injectLogin((LoginPresent<LoginActivity>) this);
        }
    }

    /**
     * 登录
     */
    public void login(int loginType, String account, String password, String accessToken, String openId) {
        add(userService.loginAndSaveUser(loginType, account, password, accessToken, openId)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((v, o) -> {
                    v.hideLoading();
                    // The event always carries LoginActivity's simple name, whichever view made
                    // the call.
                    LogUploader.getInstance().logEvent("app_login", LoginActivity.class.getSimpleName());
                    v.onLoginSucceeded();
                },  (v, error) -> {
                    v.hideLoading();
                    ToastUtils.showLongToast(error.msg);
                })));
    }
}
