/*
 * Collects a phone number for a password reset and hands it to ResetPwdPhoneActivity. The next
 * click trims the input and stops if InputValidator rejects it. Otherwise it starts the reset
 * screen for a result with request code 4096. When that screen returns RESULT_OK under the same
 * code, this screen finishes too, so the user lands back on the screen that opened it.
 */
package com.soldalin.party.ui.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.ClearEditText;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.InputValidator;

/**
 * 修改密码页面
 */
public class ForgotPasswordActivity extends BaseActivity {

    /**
     * Assigned in initData, so it is null until then; onNextClick reads it.
     */
    private ClearEditText accountInput;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBar) {
        titleBar.setLayout(ImageStringStringTitleBar.create());
        titleBar.setCenterTextRes(R.string.title_forgot_password);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_forgot_psd, null);
    }

    @Override
    protected void initData(Bundle arguments, View contentView) {
        accountInput = (ClearEditText) findViewById2(R.id.etAccount);
    }

    @Override
    protected void initListeners() {
        clicksById(R.id.tvNext).subscribe(this::onNextClick);
    }

    private void onNextClick(Object v){
        String account = accountInput.getText().toString().trim();
        if(!InputValidator.isPhoneValid(account)){
            return;
        }
        // 4096 must match the check in onActivityResult; the reset screen sets RESULT_OK only
        // after a successful reset.
        ActivityNavigator.startActivityWithBundleForResult(this, ResetPwdPhoneActivity.class,
                ResetPwdPhoneActivity.createArguments(account), 4096);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //重置成功，关闭
        if(resultCode == RESULT_OK && requestCode == 4096){
            finish();
        }
    }
}
