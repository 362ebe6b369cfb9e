/*
 * Signs up a new account with phone, SMS code and password, working with RegisterPresent. initData
 * binds the views, colors the agreement link and requests an image code. Sending an SMS code needs
 * a valid phone and image code and starts a countdown; if sending fails, the presenter stops it
 * and fetches a fresh image code. Registering checks phone, password, SMS code and the agreement
 * box in that order and shows loading; the presenter hides it and opens MainActivity on success.
 */
package com.soldalin.party.ui.module.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.constant.ValidateCodeType;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.ui.widget.ClearEditText;
import com.soldalin.party.ui.widget.VerifyCodeTextView;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.InputValidator;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

/**
 * 注册页面
 */
@RequiresPresenter(RegisterPresent.class)
public class RegisterActivity extends BaseActivity<RegisterPresent> {

    private ClearEditText phoneInput;//手机号编辑框
    private ClearEditText msgCodeInput;//验证码编辑框
    private ClearEditText passwordInput;//密码
    private TextView agreementText;//合同
    /**
     * Button that sends the SMS code and shows its countdown; started in onSendCodeClick and
     * stopped by resetMsgCodeView or onDestroy.
     */
    private VerifyCodeTextView msgCodeView;
    private CheckBox agreementCheckBox;

    private ClearEditText imgCodeInput;//图形验证码
    private ImageView imgCodeView;//点击查看验证码

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBar) {
        titleBar.setLayout(ImageStringStringTitleBar.create());
        titleBar.setCenterTextRes(R.string.title_register);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_register, null);
    }

    @Override
    protected void initData(Bundle arguments, View contentView) {
        phoneInput = findViewById2(R.id.etPhone);
        msgCodeInput = findViewById2(R.id.etMsgCode);
        passwordInput = findViewById2(R.id.etPassword);
        agreementText = findViewById2(R.id.tvPartyAgreement);
        msgCodeView = findViewById2(R.id.tvMsgCode);
        agreementCheckBox = findViewById2(R.id.cbAgreement);
        imgCodeInput = findViewById2(R.id.etImgCode);
        imgCodeView = findViewById2(R.id.ivCode);

        // The text is the agree prefix followed by the agreement name, and only the name is
        // colored. For a 5-character prefix and a 6-character name, the span covers indexes 5 to
        // 11.
        String agreementTxt = getResources().getString(R.string.register_agree) +
                getResources().getString(R.string.register_party_agreement) ;
        SpannableStringBuilder sp = new SpannableStringBuilder(agreementTxt);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text3A95FF)),
                getResources().getString(R.string.register_agree).length(),
                agreementTxt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setText(sp);

        // Loads the first image code as soon as the views exist, since sending an SMS code
        // requires one.
        getPresenter().loadImgCode();
    }

    @Override
    protected void initListeners() {
        //显示密码
        CheckBox viewPsd = findViewById2(R.id.cbViewPsd);
        viewPsd.setOnCheckedChangeListener(this::togglePasswordVisibility);
        //已有账号
        clicksById(R.id.tvHasAccount).subscribe(this::onHasAccountClick);
        //图形验证码
        clicksById(R.id.ivCode).subscribe(this::onImgCodeClick);
        //服务协议
        clicksById(R.id.tvPartyAgreement).subscribe(this::onAgreementClick);
        //注册
        clicksById(R.id.tvRegister).subscribe(this::onRegisterClick);
        //验证码
        clicks(msgCodeView).subscribe(this::onSendCodeClick);
    }

    /**
     * Same toggle as in LoginPhoneActivity: the variation is combined with TYPE_CLASS_TEXT and the
     * cursor is moved to the end.
     */
    private void togglePasswordVisibility(CompoundButton btn, boolean isChecked) {
        int type = isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_TEXT_VARIATION_PASSWORD;
        passwordInput.setInputType(type | InputType.TYPE_CLASS_TEXT);
        passwordInput.setCursorVisible(true);
        passwordInput.setSelection(passwordInput.length());
    }

    /**
     * 已有账号，跳到登录
     */
    private void onHasAccountClick(Void v) {
        finish();
    }

    /**
     * 获取图形验证码
     */
    private void onImgCodeClick(Void v) {
        getPresenter().loadImgCode();
    }

    /**
     * 查看协议
     */
    private void onAgreementClick(Void v) {
        ActivityNavigator.startActivityWithBundle(RegisterActivity.this, WebActivity.class,
                WebActivity.createArgsFull(getString(R.string.title_protocol),
                        "https://api.sampleapp.example/Public/static/terms.html", false));
    }

    /**
     * 注册
     */
    private void onRegisterClick(Void v) {
        String phone = phoneInput.getText().toString().trim();
        String code = msgCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Checks run in this order and stop at the first failure; only the agreement case shows a
        // toast from here.
        if (!InputValidator.isPhoneValid(phone)) {
            return;
        }
        if (!InputValidator.isRegisterPasswordValid(password)) {
            return;
        }
        if (!InputValidator.isMsgCodeValid(code)) {
            return;
        }
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.showToast(R.string.tip_check_agreement);
            return;
        }

        // The presenter calls hideLoading on both outcomes, so the loading state does not stay
        // after an error.
        showLoading();
        getPresenter().register(phone, code, password);
    }

    /**
     * 发送验证码
     */
    private void onSendCodeClick(Void v) {
        // Sending needs the phone from the form plus the image code; the SMS code itself is
        // checked only at registration.
        String account = phoneInput.getText().toString().trim();
        String imgCode = imgCodeInput.getText().toString().trim();
        if (!InputValidator.isPhoneValid(account)) {
            return;
        }
        if (!InputValidator.isImgCodeValid(imgCode)) {
            return;
        }

        // The countdown starts before the request returns; a failed send stops it again through
        // resetMsgCodeView.
        msgCodeView.startCountdown();
        getPresenter().sendVerifyCode(account, ValidateCodeType.REGISTER.getValue(), imgCode);
    }

    /**
     * Called by RegisterPresent when sending the SMS code fails, so the button can be used again.
     */
    public void resetMsgCodeView() {
        msgCodeView.stopCountdown();
    }

    /**
     * Called by the presenter after registration succeeds; this screen is not finished here.
     */
    public void navigateToMain() {
        ActivityNavigator.startActivity(this, MainActivity.class);
    }

    /**
     * 显示图形验证码
     */
    public void showImgCode(String url) {
        // Also receives an empty string from the presenter when the image code fails to load.
        ImageLoader.loadActivityImageCached(this, imgCodeView, url);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not outlive the screen.
        msgCodeView.stopCountdown();
        super.onDestroy();
    }
}
