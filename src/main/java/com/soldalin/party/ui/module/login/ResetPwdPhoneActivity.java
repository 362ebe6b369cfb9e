/*
 * Resets a password for the phone number handed in by ForgotPasswordActivity, working with
 * ResetPwdPhonePresent. The number arrives under the key account, is shown split into groups, and
 * is used for both the SMS code request and the reset call. Only the image code, SMS code and new
 * password are typed here. Sending a code starts a countdown that the presenter stops on failure.
 * A successful reset toasts, sets RESULT_OK and finishes, so the forgot-password screen closes as
 * well.
 */
package com.soldalin.party.ui.module.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.constant.ValidateCodeType;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.ClearEditText;
import com.soldalin.party.ui.widget.VerifyCodeTextView;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.InputValidator;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

/**
 * 重置密码
 */
@RequiresPresenter(ResetPwdPhonePresent.class)
public class ResetPwdPhoneActivity extends BaseActivity<ResetPwdPhonePresent> {

    /**
     * Phone number read in onRestoreBundle; every request from this screen uses it rather than
     * user input.
     */
    private String account;

    /**
     * The key written here must match the one onRestoreBundle reads.
     */
    public static Bundle createArguments(String account) {
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        return bundle;
    }

    private ClearEditText msgCodeInput;
    private ClearEditText passwordInput;
    private ClearEditText imgCodeInput;
    private ImageView imgCodeView;
    private TextView phoneText;
    private VerifyCodeTextView msgCodeView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_reset_pwd_phone, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        account = bundle.getString("account");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Splits the number 3-4-4, so it must be at least 11 characters or substring throws; for
        // example, 12345678901 becomes 123 4567 8901.
        phoneText.setText(account.substring(0, 3) + " " + account.substring(3, 7) + " " + account.substring(7, 11));
        // Fetches the first image code on start, since sending an SMS code requires one.
        getPresenter().loadImgCode();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBar) {
        titleBar.setLayout(ImageStringStringTitleBar.create());
        titleBar.setCenterTextRes(R.string.title_reset_password);
    }

    @Override
    protected void initData(Bundle arguments, View contentView) {
        msgCodeInput = findViewById2(R.id.etMsgCode);
        passwordInput = findViewById2(R.id.etPassword);
        imgCodeInput = findViewById2(R.id.etImgCode);
        imgCodeView = findViewById2(R.id.ivCode);
        phoneText = findViewById2(R.id.tvPhone);
        msgCodeView = findViewById2(R.id.tvMsgCode);
    }

    @Override
    protected void initListeners() {
        CheckBox viewPsd = findViewById2(R.id.cbViewPsd);
        viewPsd.setOnCheckedChangeListener(this::togglePasswordVisibility);
        //图形验证码
        clicksById(R.id.ivCode).subscribe(this::onImgCodeClick);
        //收不到验证码？
        clicksById(R.id.tvNoReceiveCode).subscribe(this::onNoReceiveCodeClick);
        //发送验证码
        clicks(msgCodeView).subscribe(this::onSendCodeClick);
        //重置密码
        clicksById(R.id.tvComplete).subscribe(this::onCompleteClick);
    }

    /**
     * Same toggle as the other password screens: full text input type plus the chosen variation,
     * with the cursor moved to the end.
     */
    private void togglePasswordVisibility(CompoundButton btn, boolean isChecked) {
        int type = isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_TEXT_VARIATION_PASSWORD;
        passwordInput.setInputType(type | InputType.TYPE_CLASS_TEXT);
        passwordInput.setCursorVisible(true);
        passwordInput.setSelection(passwordInput.length());
    }

    /**
     * 获取图形验证码
     */
    private void onImgCodeClick(Void v) {
        getPresenter().loadImgCode();
    }

    /**
     * 收不到验证码？
     */
    private void onNoReceiveCodeClick(Void v) {
        // Single-button dialog that only explains what to do; it does not trigger any request.
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setTitleRes(R.string.dialog_reset_pwd_title);
        builder.setMessageRes(R.string.dialog_reset_pwd_phone);
        builder.setSureRes(R.string.dialog_sure);

        builder.buildSingleDialog().show();
    }

    /**
     * 发送验证码
     */
    private void onSendCodeClick(Void v) {
        String imgCode = imgCodeInput.getText().toString().trim();
        // The number was passed in, but it is checked again before any code is sent.
        if (!InputValidator.isPhoneValid(account)) {
            return;
        }
        if (!InputValidator.isImgCodeValid(imgCode)) {
            return;
        }

        // Started before the request returns; resetMsgCodeView stops it if the presenter reports a
        // failure.
        msgCodeView.startCountdown();
        getPresenter().sendVerifyCode(account, ValidateCodeType.RESET_PWD.getValue(), imgCode);
    }

    /**
     * 重置密码
     */
    private void onCompleteClick(Void v) {
        String msgCode = msgCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // The SMS code is checked before the password, and the first failure returns with no
        // message from this method.
        if (!InputValidator.isMsgCodeValid(msgCode)) {
            return;
        }
        if (!InputValidator.isRegisterPasswordValid(password)) {
            return;
        }

        showLoading();
        getPresenter().resetPassword(account, msgCode, password);
    }

    public void resetMsgCodeView() {
        msgCodeView.stopCountdown();
    }

    /**
     * RESULT_OK here is what ForgotPasswordActivity waits for under request code 4096.
     */
    public void onResetSuccess() {
        ToastUtils.showToast(R.string.tip_reset_pwd_success);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 显示图形验证码
     */
    public void showImgCode(String url) {
        ImageLoader.loadActivityImageCached(this, imgCodeView, url);
    }
}
