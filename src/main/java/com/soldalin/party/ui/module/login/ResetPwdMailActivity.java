/*
 * Sends a password-reset mail to the account handed in through the bundle, shows that address, and
 * drives a resend countdown on tvResend. The first send and the countdown start together in
 * initViews, each tap on the resend view repeats both, and ResetPwdMailPresent calls stopCountdown
 * when the request fails. The toolbar's right action returns RESULT_OK, opens LoginPhoneActivity
 * and closes this screen.
 */
package com.soldalin.party.ui.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.util.ActivityNavigator;
import com.soldalin.party.ui.titlebar.TitleBarBuilder;
import com.soldalin.party.ui.titlebar.ToolbarStyle;
import com.soldalin.party.ui.dialog.DialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.widget.VerifyCodeTextView;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ResetPwdMailPresent.class)
public class ResetPwdMailActivity extends BaseActivity<ResetPwdMailPresent>
{
    VerifyCodeTextView resendView;
    String account;
    private TextView   mailView;

    @Override
    public void readAccount(Bundle bundle)
    {
        // Holds the address stored under the key "account"; it is shown in tvMail and passed to
        // every sendResetMail call, so it must be set before initViews runs.
        account = bundle.getString("account");
    }

    @Override
    protected void initToolbar(TitleBarBuilder builder) {
        builder.style(ToolbarStyle.defaultStyle()).title(R.string.title_reset_password)
                .rightText(R.string.login_login)
                .onRightClick(v->{
                    // The result is set before finish so the caller sees RESULT_OK when this
                    // screen closes.
                    setResult(Activity.RESULT_OK);
                    ActivityNavigator.start(this, LoginPhoneActivity.class);
                    finish();
                });
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.activity_reset_psd_mail,null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view)
    {
        mailView = findView(R.id.tvMail);
        resendView = findView(R.id.tvResend);
        resendView.startCountdown();
        getPresenter().sendResetMail(account);
    }

    @Override
    protected void bindEvents()
    {
        clicks(resendView).subscribe(v->{
            resendView.startCountdown();
            getPresenter().sendResetMail(account);
        });

        clicks(R.id.tvNoReceiveCode).subscribe(v->{
            DialogBuilder.with(this)
                    .title(R.string.dialog_reset_pwd_title)
                    .message(R.string.dialog_reset_pwd_mail)
                    .confirmText(R.string.dialog_sure)
                    .build()
                    .show();
        });
    }

    /**
     * Called from the presenter's error handler so that a failed send ends the running countdown.
     */
    public void stopCountdown()
    {
        resendView.stopCountdown();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the countdown when the screen is torn down.
        resendView.stopCountdown();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        mailView.setText(account);
    }
}
