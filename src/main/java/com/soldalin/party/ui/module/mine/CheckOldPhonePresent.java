/*
 * Presenter for CheckOldPhoneActivity that loads image codes, sends the SMS code to the bound
 * number and checks the code the user types. The check calls changeBindingPhone with only the old
 * phone and code. Success calls onCheckPassed, and failure shows the server message in a dialog.
 * Results arrive through deliverFirst with the activity as binder.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

public class CheckOldPhonePresent extends BasePresent<CheckOldPhoneActivity> {
    PartyRepository api;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void loadImgCode() {
        add(api.downloadImgCode()
                .compose(deliverFirst())
                .subscribe(deliveryHandler((binder, url) -> {
                    binder.showImgCode(url);
                }, (binder, error) -> {
                    // On failure an empty url is passed in place of an image, and a toast reports
                    // it.
                    binder.showImgCode("");
                    ToastUtils.showToast(R.string.tip_img_code_fail);
                }))
        );
    }
	
	//发送验证码
    public void sendVerifyCode(String phone, int type, String imgCode) {
        add(api.getSmsCode(phone, type, imgCode)
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((binder, response) -> binder.onSendCodeSuccess(), (binder, error) -> {
                            onSendCodeError(binder, error);
                        })
                )
        );
    }

    /**
     * Shows the server message, stops the countdown and fetches a new image code for the next try.
     */
    private void onSendCodeError(CheckOldPhoneActivity binder, ErrorThrowable error) {
        ToastUtils.showToast(error.msg);
        binder.resetMsgCodeTimer();
        loadImgCode();
    }

	//校验原手机号收到的验证码
    public void verifyOldPhone(String phone, String msgCode) {
        // New phone and new code are null here; ChangeBindPhonePresent later sends all four values
        // using the same checked code.
        add(api.changeBindingPhone(phone, msgCode, null, null)
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((binder, response) -> {
                            // Loading is hidden before onCheckPassed, which finishes the screen.
                            binder.hideLoading();
                            binder.onCheckPassed();
                        }, (binder, error) -> {
                            binder.hideLoading();
                            RemindDialogBuilder builder = RemindDialogBuilder.create(binder);
                            builder.setMessage(error.msg);
                            builder.setSureRes(R.string.dialog_well);
                            builder.buildSingleDialog().show();
                        })
                )
        );
    }
}
