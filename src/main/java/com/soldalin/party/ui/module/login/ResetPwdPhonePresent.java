/*
 * Runs the network calls behind ResetPwdPhoneActivity through the injected PartyRepository:
 * resetting the password, sending the SMS code and fetching the image code. Each result is
 * delivered once to the attached view through deliverFirst. A reset hides loading on both outcomes
 * and calls onResetSuccess only on success. A failed SMS send stops the countdown and loads a new
 * image code.
 */
package com.soldalin.party.ui.module.login;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

public class ResetPwdPhonePresent extends BasePresent<ResetPwdPhoneActivity> {

    /**
     * Set by ResetPwdPhonePresentInjector; package-private so it can be assigned directly.
     */
    PartyRepository service;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * 重置密码
     */
    public void resetPassword(String account, String code, String password) {
        add(service.resetPassword(account, code, password)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((v, o) -> {
                    v.hideLoading();
                    v.onResetSuccess();
                },  (v, error) -> {
                    v.hideLoading();
                    ToastUtils.showToast(error.msg);
                })));
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String account, int type, String imgCode) {
        add(service.getSmsCode(account, type, imgCode)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((v, o) -> {
                    ToastUtils.showToast(R.string.tip_send_verify_code_success);
                },  (v, error) -> {
                    handleSendCodeError(v, error);
                })));
    }


    /**
     * Toast first, then re-enable the send button, then request a fresh image code so the next
     * attempt has one.
     */
    private void handleSendCodeError(ResetPwdPhoneActivity v, ErrorThrowable error) {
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
                },  (v, error) -> {
                    // An empty string goes to the image view before the failure toast.
                    v.showImgCode("");
                    ToastUtils.showToast(R.string.tip_img_code_fail);
                })));
    }
}
