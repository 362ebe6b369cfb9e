/*
 * Presenter for ChangeBindPhoneActivity that submits the phone change, loads image codes and sends
 * the SMS code to the new number, all through the injected repository. Each result is delivered
 * with deliverFirst, and the handlers receive the activity as binder. A successful change writes
 * the new number to the saved session before the activity announces it. A failed change shows the
 * server message in a dialog.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

public class ChangeBindPhonePresent extends BasePresent<ChangeBindPhoneActivity> {
    PartyRepository api;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

	//点击提交新输入的手机号码
    public void changePhone(String oldPhone, String oldMsgCode, String newPhone, String msgCode) {
        // changeBindingPhone receives all four values here; CheckOldPhonePresent calls it with
        // only the old phone and code to check them first.
        add(api.changeBindingPhone(oldPhone, oldMsgCode, newPhone, msgCode)
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((binder, response) -> {
                        	binder.hideLoading();
                            // The session is updated and saved before notifyPhoneChanged posts its
                            // event, so anything reacting to the event reads the new number.
                            UserSession.getInstance().getUser().phone = newPhone;
                            UserSession.getInstance().saveUser();
                            binder.notifyPhoneChanged();
                        }, (binder, error) -> {
                            binder.hideLoading();
                            // Errors are shown in a single-button dialog built on the activity,
                            // with the message taken from the error.
                            RemindDialogBuilder builder = RemindDialogBuilder.create(binder);
                            builder.setMessage(error.msg);
                            builder.setSureRes(R.string.dialog_well);
                            builder.buildSingleDialog().show();
                        })
                )
        );
    }

    public void loadImgCode() {
        add(api.downloadImgCode()
                .compose(deliverFirst())
                .subscribe(deliveryHandler((binder, url) -> {
                    binder.showImgCode(url);
                }, (binder, error) -> {
                    // On failure an empty url goes to showImgCode in place of an image, and a
                    // toast reports it.
                    binder.showImgCode("");
                    ToastUtils.showToast(R.string.tip_img_code_fail);
                }))
        );
    }

	//向新手机号发送验证码
    public void sendVerifyCode(String phone, int type, String imgCode) {
		add(api.getSmsCode(phone, type, imgCode)
						.compose(deliverFirst())
						.subscribe(deliveryHandler((binder, response) -> {
							// Only a successful send reaches onSendCodeSuccess, so codeSent stays
							// false after failures.
							binder.onSendCodeSuccess();
						}, (binder, error) -> {
							onSendCodeError(binder, error);
						}))
		);
	}

	/**
	 * Failure shows the server message, stops the countdown and fetches a new image code for the
	 * next attempt.
	 */
	private void onSendCodeError(ChangeBindPhoneActivity binder, ErrorThrowable error) {
		ToastUtils.showToast(error.msg);
		binder.resetMsgCodeTimer();
		loadImgCode();
	}
}
