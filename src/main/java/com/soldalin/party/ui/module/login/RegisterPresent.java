/*
 * Runs the network calls behind RegisterActivity through the injected PartyRepository:
 * registration, sending the SMS code and fetching the image code. Each call is added to the
 * presenter, delivered once to the attached view through deliverFirst, and split into a success
 * handler and an error handler. A failed SMS send also stops the countdown and fetches a new image
 * code.
 */
package com.soldalin.party.ui.module.login;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

/**
 * 注册
 */

public class RegisterPresent extends BasePresent<RegisterActivity> {

    /**
     * Set through RegisterPresentInjector; package-private so it can be assigned directly.
     */
    PartyRepository service;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * 注册
     */
    public void register(String phone, String code, String password) {
        add(service.register(phone, code, password)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((v, userInfo) -> {
                    v.hideLoading();
                    v.navigateToMain();
                },  (v, error) -> {
                    v.hideLoading();
                    ToastUtils.showToast(error.msg);
                })));
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String phone, int type, String imgCode) {
        add(service.getSmsCode(phone, type, imgCode)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((v, o) -> {
                    ToastUtils.showToast(R.string.tip_send_verify_code_success);
                },  (v, error) -> {
                    handleSendCodeError(v, error);
                })));
    }

    /**
     * Runs on the view after a send fails: toast, re-enable the send button, then request a new
     * image code for the next attempt.
     */
    private void handleSendCodeError(RegisterActivity v, ErrorThrowable error) {
        ToastUtils.showToast(error.msg);
        v.resetMsgCodeView();
        loadImgCode();
    }

    /**
     * 加载图形验证码
     */
    public void loadImgCode() {
        add(service.downloadImgCode()
                .compose(deliverFirst())
                .subscribe(deliveryHandler((v, imgUrl) -> {
                    v.showImgCode(imgUrl);
                }, (v, error) -> {
                    v.showImgCode("");
                    ToastUtils.showToast(R.string.tip_img_code_fail);
                })));
    }
}
