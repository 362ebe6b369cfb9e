/*
 * Logs in with phone number and password, opened by LoginActivity for a result. The login click
 * trims both fields, checks them with InputValidator, shows loading and calls LoginPresent with
 * the PARTY platform value. On success the presenter calls onLoginSucceeded, which sets RESULT_OK
 * and finishes so LoginActivity can complete its own flow. The register and forgot-password links
 * open their screens without expecting a result.
 */
package com.soldalin.party.ui.module.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.soldalin.party.R;
import com.soldalin.party.model.constant.ThirdPlatform;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.ClearEditText;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.InputValidator;

import nucleus.factory.RequiresPresenter;

/**
 * 密码登录
 */
@RequiresPresenter(LoginPresent.class)
public class LoginPhoneActivity extends BaseActivity<LoginPresent<LoginPhoneActivity>> implements LoginPresent.LoginView {

    private ClearEditText accountInput;
    private ClearEditText passwordInput;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login, null);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBar) {
        titleBar.setLayout(ImageStringStringTitleBar.create());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle arguments, View contentView) {
        accountInput = findViewById2(R.id.etAccount);
        passwordInput = findViewById2(R.id.etPassword);
    }

    @Override
    protected void initListeners() {
        CheckBox viewPsd = findViewById2(R.id.cbViewPsd);
        viewPsd.setOnCheckedChangeListener(this::togglePasswordVisibility);
        //登录
        clicksById(R.id.tvLogin).subscribe(this::onLoginClick);
        //注册
        clicksById(R.id.tvRegister).subscribe(this::onRegisterClick);
        //忘记密码
        clicksById(R.id.tvForgotPsd).subscribe(this::onForgotPasswordClick);
    }

    /**
     * Combines the chosen variation with TYPE_CLASS_TEXT, since a variation alone is not a full
     * input type, then moves the cursor to the end so further typing appends.
     */
    private void togglePasswordVisibility(CompoundButton btn, boolean isChecked) {
        int type = isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_TEXT_VARIATION_PASSWORD;
        passwordInput.setInputType(type | InputType.TYPE_CLASS_TEXT);
        passwordInput.setCursorVisible(true);
        passwordInput.setSelection(passwordInput.length());
    }

    /**
     * 登录
     */
    private void onLoginClick(Void v) {
        String account = accountInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        // When a check fails, this method returns without showing any message itself.
        if (!InputValidator.isPhoneValid(account)) {
            return;
        }

        if (!InputValidator.isLoginPasswordValid(pwd)) {
            return;
        }

        showLoading();
        // Empty strings fill the token and open ID slots that only third-party logins use; the
        // presenter calls hideLoading on success and on failure.
        getPresenter().login(ThirdPlatform.PARTY.getValue(), account, pwd, "", "");
    }

    /**
     * 注册账号
     */
    private void onRegisterClick(Void v) {
        ActivityNavigator.startActivity(this, RegisterActivity.class);
    }

    /**
     * 忘记密码
     */
    private void onForgotPasswordClick(Void v) {
        ActivityNavigator.startActivity(this, ForgotPasswordActivity.class);
    }

    @Override
    public void onLoginSucceeded() {
        // RESULT_OK is what LoginActivity waits for under request code 1000 before opening its
        // page and closing.
        setResult(RESULT_OK);
        finish();
    }
}
