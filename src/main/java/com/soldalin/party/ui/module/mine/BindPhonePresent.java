/*
 * Runs the bind, image-code and SMS-code requests for BindPhoneActivity through the injected
 * repository. Each request is composed with deliverFirst and registered with add. Its handlers
 * receive the activity as binder and use it to hide loading, show the image or reset the SMS
 * countdown. A successful bind also writes the number into the saved session.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

public class BindPhonePresent extends BasePresent<BindPhoneActivity>
{
    /**
     * Set by appComponent.inject in injectComponent; every request below depends on it.
     */
    PartyRepository api;
    
    @Override
    public void injectComponent(AppComponent appComponent)
    {
        appComponent.inject(this);
    }

    public void bindPhone(String phone, String msgCode, String password)
    {
        add(api.bindPhone(phone, msgCode, password)
	        .compose(deliverFirst())
	        .subscribe(
		        deliveryHandler((binder, response) -> {
		            // The session copy takes the bound number and is saved, so other screens read
		            // it without fetching the user again.
		            UserSession.getInstance().getUser().phone = phone;
		            UserSession.getInstance().saveUser();
		            binder.hideLoading();
		            binder.finishWithResult();
		        }, (binder, error) -> {
		            binder.hideLoading();
                    ToastUtils.showToast(error.msg);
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
					// On failure an empty url is passed in place of a loaded one, and a toast
					// reports the error.
					binder.showImgCode("");
					ToastUtils.showToast(R.string.tip_img_code_fail);
				}))
		);
	}
	
    public void sendVerifyCode(String phone, int type, String imgCode)
    {
        add(api.getSmsCode(phone, type, imgCode)
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((binder, response) -> ToastUtils.showToast(R.string.tip_send_verify_code_success), (binder, error) -> {
                            onSendCodeError(binder, error);
                        })
                )
        );
    }

    /**
     * A failed send stops the countdown so the button can be used again, and it fetches a new
     * image code for the next attempt.
     */
    private void onSendCodeError(BindPhoneActivity binder, ErrorThrowable error) {
        ToastUtils.showToast(error.msg);
        binder.resetMsgCodeTimer();
	    loadImgCode();
    }
}
