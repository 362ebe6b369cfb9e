/*
 * First step of a phone check: shows the bound number, sends an SMS code to it once an image code
 * is entered, and checks the typed code through CheckOldPhonePresent. The "isWxCheck" flag from
 * the start bundle picks the tip text and what a pass does. Either it returns RESULT_OK to the
 * caller, or it opens ChangeBindPhoneActivity with the checked code. Once a code has been sent,
 * codeSent makes back presses ask for confirmation, and the countdown is stopped when the screen
 * is destroyed.
 */
package com.soldalin.party.ui.module.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.constant.ValidateCodeType;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.VerifyCodeTextView;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.InputValidator;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

/**
 * 验证原手机号码
 */
@RequiresPresenter(CheckOldPhonePresent.class)
public class CheckOldPhoneActivity extends BaseActivity<CheckOldPhonePresent> {

	/**
	 * Builds the bundle read by onRestoreBundle; true makes a passed check simply return
	 * RESULT_OK.
	 */
	public static Bundle createArgs(boolean isWxCheck) {
		return BundleBuilder.ofBoolean("isWxCheck", isWxCheck).getBundle();
	}
	
	private TextView tipText; // 提示文字
	private TextView phoneText; // 原手机号码
	private EditText msgCodeEdit; // 验证码
	private EditText imgCodeEdit;

	private ImageView codeImage;
	private VerifyCodeTextView msgCodeButton;
	private TextView validateButton; // 验证

	/**
	 * Set only in onSendCodeSuccess and never cleared.
	 */
	private boolean codeSent; // 验证码是否已发送
	private boolean isWxCheck;

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_check_old_phone, null);
	}

	@Override
	public void onRestoreBundle(Bundle bundle) {
		isWxCheck = bundle.getBoolean("isWxCheck");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Without a signed-in user the screen closes before it reads the phone.
		if (UserSession.getInstance().getUser() == null) {
			finish();
			return;
		}
		String phone = UserSession.getInstance().getUser().phone;
		// Splits the stored phone 3-4-4, so it needs at least 11 characters; for example
		// 12345678901 shows as "123 4567 8901". Uses phoneText found in initData.
		phoneText.setText(phone.substring(0, 3) + " " + phone.substring(3, 7)
				+ " " + phone.substring(7, 11));
		tipText.setText(isWxCheck ? R.string.check_phone_bind_wx : R.string.check_old_phone);

		getPresenter().loadImgCode();
	}

	@Override
	protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
		titleBarConfig.setLayout(ImageStringStringTitleBar.create());
		titleBarConfig.setCenterTextRes(R.string.title_validate_phone);
		titleBarConfig.setLeftClickListener(this::onNavBackClick);
	}

	private void onNavBackClick(View view) {
		onBackPressed();
	}
	
	@Override
	protected void initData(Bundle savedInstanceState, View contentView) {
		tipText = (TextView) findViewById2(R.id.tvTip);
		phoneText = (TextView) findViewById2(R.id.tvPhone);
		msgCodeEdit = (EditText) findViewById2(R.id.etMsgCode);
		imgCodeEdit = (EditText) findViewById2(R.id.etImgCode);

		codeImage = (ImageView) findViewById2(R.id.ivCode);
		msgCodeButton = (VerifyCodeTextView) findViewById2(R.id.tvMsgCode);
		validateButton = (TextView) findViewById2(R.id.tvValidate);
	}

	@Override
	protected void initListeners() {
		clicksById(R.id.ivCode).subscribe(this::refreshImgCode);
		clicksById(R.id.tvNoReceiveCode).subscribe(this::showResetPwdTipDialog);
		clicks(msgCodeButton).subscribe(this::sendMsgCode);
		clicks(validateButton).subscribe(this::validateMsgCode);
		// The validate button is bound to the SMS code field only, since the number here is not
		// typed.
		bindEditTexts(true, validateButton, msgCodeEdit);
	}

	private void refreshImgCode(Void v) {
		getPresenter().loadImgCode();
	}

	private void showResetPwdTipDialog(Void v) {
		RemindDialogBuilder builder = RemindDialogBuilder.create(this);
		builder.setTitleRes(R.string.dialog_reset_pwd_title);
		builder.setMessageRes(R.string.dialog_reset_pwd_phone);
		builder.setSureRes(R.string.dialog_sure);

		builder.buildSingleDialog().show();
	}

	/**
	 * Only the image code is checked; the number is always the session's phone.
	 */
	private void sendMsgCode(Void v) {
		String imgCode = imgCodeEdit.getText().toString().trim();
		if (!InputValidator.isImgCodeValid(imgCode)) {
			return;
		}
		msgCodeButton.startCountdown();
		// VALIDATE_PHONE type, unlike the BIND_THIRD type used when sending to a new number.
		getPresenter().sendVerifyCode(
				UserSession.getInstance().getUser().phone,
				ValidateCodeType.VALIDATE_PHONE.getValue(), imgCode);
	}

	public void resetMsgCodeTimer() {
		msgCodeButton.stopCountdown();
	}

	public void onSendCodeSuccess() {
		ToastUtils.showToast(R.string.tip_send_verify_code_success);
		tipText.setText(R.string.check_sendcode_success);
		codeSent = true;
	}

	public void showImgCode(String url) {
		ImageLoader.loadActivityImageCached(this, codeImage, url);
	}

	/**
	 * The checked code goes with the session phone; loading is hidden by the presenter on both
	 * outcomes.
	 */
	private void validateMsgCode(Void v) {
		String msgCode = msgCodeEdit.getText().toString().trim();
		if (!InputValidator.isMsgCodeValid(msgCode)) {
			return;
		}
		showLoading();
		getPresenter().verifyOldPhone(
				UserSession.getInstance().getUser().phone, msgCode);
	}

	/**
	 * Called after the server accepts the code. The code is read again from the field and becomes
	 * oldMsgCode on the next screen. finish runs in both branches, so this screen leaves the back
	 * stack.
	 */
	public void onCheckPassed() {
		if(isWxCheck){
			setResult(RESULT_OK);
		}else{
			ActivityNavigator.startActivityWithBundle(this,
					ChangeBindPhoneActivity.class,ChangeBindPhoneActivity
							.buildArgs(msgCodeEdit.getText().toString().trim()));
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		if (codeSent) {
			RemindDialogBuilder builder = RemindDialogBuilder.create(this);
			builder.setMessageRes(R.string.dialog_check_code);
			builder.setCancelRes(R.string.dialog_check_back);
			// With a code sent, the sure button leaves through superBackPressed; without one, back
			// goes straight through.
			builder.setSureListener(this::superBackPressed);
            builder.setSureRes(R.string.dialog_check_wite);

			builder.buildDoubleDialog().show();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Calls the superclass directly so the override and its dialog are skipped.
	 */
	private void superBackPressed(View v) {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not outlive the screen.
		resetMsgCodeTimer();
		super.onDestroy();
	}
}
