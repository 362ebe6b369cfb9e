/*
 * Requests a reset mail through AccountApi and reports the outcome to ResetPwdMailActivity: a
 * success toast, or the error message plus stopCountdown on failure.
 */
package com.soldalin.party.ui.module.login;

import com.soldalin.party.R;
import com.soldalin.party.data.AccountApi;
import com.soldalin.party.util.ToastUtil;
import com.soldalin.party.ui.module.base.BasePresent;

public class ResetPwdMailPresent extends BasePresent<ResetPwdMailActivity>{
    AccountApi repository;

    public void sendResetMail(String mail)
    {
        // deliverFirst hands only the first result to the view, and only once a view is attached.
        add(repository.sendResetPwdMail(mail)
            .compose(deliverFirst())
            .subscribe(handleResult(
                    (view, result) -> ToastUtil.show(R.string.tip_send_email_success),
                    (view, error) -> {
                        ToastUtil.show(error.message);
                        view.stopCountdown();
                    }
            ))
        );
    }
}
