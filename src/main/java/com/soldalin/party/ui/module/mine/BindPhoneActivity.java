/*
 * Binds a phone number to the signed-in account using a phone field, an SMS code, a password and
 * an image code. initData finds the fields and asks the presenter for the first image code, and
 * initListeners wires the buttons. Asking for an SMS code needs a valid phone and image code, and
 * it starts the button countdown before the request goes out. BindPhonePresent stops that
 * countdown again if sending fails. Submitting validates phone, password and SMS code, shows
 * loading and hands them to the presenter, which calls finishWithResult on success.
 */
package com.soldalin.party.ui.module.mine;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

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

import nucleus.factory.RequiresPresenter;

/**
 * 绑定手机号码
 */
@RequiresPresenter(BindPhonePresent.class)
public class BindPhoneActivity extends BaseActivity<BindPhonePresent>
{

    //绑定的手机号码
    private ClearEditText phoneEdit;
    // 验证码
    private ClearEditText msgCodeEdit;
    // 密码
    private ClearEditText passwordEdit;
    // 图形验证码
	private ClearEditText imgCodeEdit;
    
    /**
     * Shows the image code whose url arrives through showImgCode; tapping it fetches a new one via
     * refreshImgCode.
     */
    private ImageView codeImage;
    /**
     * Sends the SMS code and shows its countdown; sendMsgCode starts the countdown, and
     * resetMsgCodeTimer or onDestroy stops it.
     */
    private VerifyCodeTextView msgCodeButton;

    @Override
    protected View createContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.activity_bind, null);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig)
    {
        titleBarConfig.setLayout(ImageStringStringTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.title_bind);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView)
    {
        phoneEdit = (ClearEditText) findViewById2(R.id.etPhone);
        msgCodeEdit = (ClearEditText) findViewById2(R.id.etMsgCode);
        passwordEdit = (ClearEditText) findViewById2(R.id.etPassword);
	    imgCodeEdit = (ClearEditText) findViewById2(R.id.etImgCode);
	    
        msgCodeButton = (VerifyCodeTextView) findViewById2(R.id.tvMsgCode);
	    codeImage = (ImageView) findViewById2(R.id.ivCode);
	    // The first image code is requested as soon as the views are found, because the user must
	    // type it before an SMS code can be sent.
	    getPresenter().loadImgCode();
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
    }

    @Override
    protected void initListeners()
    {
	    CheckBox cbViewPsd = (CheckBox) findViewById2(R.id.cbViewPsd);
	    // Each change of the checkbox rebuilds the password field's input type; checked shows the
	    // text.
	    cbViewPsd.setOnCheckedChangeListener((buttonView, isChecked) -> togglePasswordVisibility(buttonView, isChecked));
        clicksById(R.id.tvNoReceiveCode).subscribe(this::showResetPwdTipDialog);
	    clicksById(R.id.ivCode).subscribe(this::refreshImgCode);
        clicksById(R.id.tvRegister).subscribe(this::submitBind);
        clicks(msgCodeButton).subscribe(this::sendMsgCode);
    }

    private void showResetPwdTipDialog(Void v) {
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setTitleRes(R.string.dialog_reset_pwd_title);
        builder.setMessageRes(R.string.dialog_reset_pwd_phone);
        builder.setSureRes(R.string.dialog_sure);

        builder.buildSingleDialog().show();
    }

    //获取绑定的手机号码的图形验证码
	private void refreshImgCode(Void v) {
		getPresenter().loadImgCode();
	}

    /**
     * The input type is rebuilt from the text class plus one password variation, so toggling twice
     * returns to the hidden state.
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked)
    {
        int type = InputType.TYPE_CLASS_TEXT;
        type |= isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
        passwordEdit.setInputType(type);
        passwordEdit.setCursorVisible(true);
        // Changing the input type can move the caret, so it is put back at the end of the typed
        // password.
        passwordEdit.setSelection(passwordEdit.length());
    }

    /**
     * Checks run in order: phone, then password, then SMS code. The first one that fails returns
     * with no request sent. Loading appears only once all three pass, and the presenter hides it
     * on both success and error.
     */
    private void submitBind(Void v)
    {
        String phone = phoneEdit.getText().toString().trim();
        String msgCode = msgCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (!InputValidator.isPhoneValid(phone))
        {
            return;
        }
        if (!InputValidator.isRegisterPasswordValid(password))
        {
            return;
        }
        if (!InputValidator.isMsgCodeValid(msgCode))
        {
            return;
        }
        showLoading();
        getPresenter().bindPhone(phone, msgCode, password);
    }

    private void sendMsgCode(Void v)
    {
        String phone = phoneEdit.getText().toString().trim();
	    String imgCode = imgCodeEdit.getText().toString().trim();
        if (!InputValidator.isPhoneValid(phone))
        {
            return;
        }
	    if (!InputValidator.isImgCodeValid(imgCode))
	    {
		    return;
	    }

        // The countdown starts at once rather than on success; a failed send stops it through
        // resetMsgCodeTimer.
        msgCodeButton.startCountdown();
        // Uses the BIND_THIRD code type, the same one ChangeBindPhoneActivity sends for a new
        // number.
        getPresenter().sendVerifyCode(phone, ValidateCodeType.BIND_THIRD.getValue(), imgCode);
    }

    /**
     * Called by the presenter after the server accepts the bind; RESULT_OK reports it to whichever
     * screen started this one.
     */
    public void finishWithResult()
    {
        setResult(RESULT_OK);
        finish();
    }

    public void resetMsgCodeTimer()
    {
        msgCodeButton.stopCountdown();
    }
    
	/**
	 * Also receives an empty url when loading the image code fails.
	 */
	public void showImgCode(String url) {
		ImageLoader.loadActivityImageCached(this, codeImage, url);
	}
	
    @Override
    protected void onDestroy()
    {
        // Stops the countdown so it does not keep running for a destroyed screen.
        msgCodeButton.stopCountdown();
        super.onDestroy();
    }
}
