/*
 * Second step of changing the bound phone: the user enters a new number, confirms it in a dialog,
 * receives an SMS code on it and submits. The code already checked on the old number arrives in
 * the start bundle under "oldMsgCode". It goes to ChangeBindPhonePresent.changePhone together with
 * the session's old phone, the new phone and the new code. After a code has been sent, codeSent
 * makes back presses ask before leaving. On success the presenter saves the new phone and calls
 * notifyPhoneChanged, which posts a RefreshPhoneEvent and closes the screen.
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
import com.soldalin.party.model.event.RefreshPhoneEvent;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.VerifyCodeTextView;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.InputValidator;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换绑定的新手机号码
 */
@RequiresPresenter(ChangeBindPhonePresent.class)
public class ChangeBindPhoneActivity extends BaseActivity<ChangeBindPhonePresent> {
	
	/**
	 * Builds the bundle that onRestoreBundle reads; CheckOldPhoneActivity passes the code the user
	 * typed for the old number.
	 */
	public static Bundle buildArgs(String msgCode){
		return  BundleBuilder.ofString("oldMsgCode", msgCode).getBundle();
	}
	
	private TextView tipText; // 提示文字
	private EditText phoneEdit; // 绑定的手机号码
	private EditText msgCodeEdit; // 验证码
	private EditText imgCodeEdit; // 图形验证码

	private ImageView codeImage;
	private VerifyCodeTextView msgCodeButton;
	private TextView validateButton; // 验证

	/**
	 * Set only in onSendCodeSuccess and never cleared, so after one successful send every back
	 * press shows the confirm dialog.
	 */
	private boolean codeSent; // 验证码是否已发送

	/**
	 * Code already accepted for the old number; it is sent again in changePhone and is null if the
	 * bundle lacks the key.
	 */
	private String oldMsgCode;

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_change_bind_phone, null);
	}

	@Override
	public void onRestoreBundle(Bundle bundle) {
		oldMsgCode = bundle.getString("oldMsgCode");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The first image code is requested when the views are set up, since sending an SMS code
		// needs it.
		getPresenter().loadImgCode();
	}

	@Override
	protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
		titleBarConfig.setLayout(ImageStringStringTitleBar.create());
		titleBarConfig.setCenterTextRes(R.string.title_bind_new_phone);
		// The title bar arrow goes through onBackPressed, so it gets the same confirm step as the
		// system back key.
		titleBarConfig.setLeftClickListener(this::onNavBackClick);
	}
	
	private void onNavBackClick(View view) {
		onBackPressed();
	}
	
	@Override
	protected void initData(Bundle savedInstanceState, View contentView) {
		tipText = (TextView) findViewById2(R.id.tvTip);
		phoneEdit = (EditText) findViewById2(R.id.etPhone);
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
		clicks(msgCodeButton).subscribe(this::confirmPhoneDialog);
		clicks(validateButton).subscribe(this::submitNewPhone);
		// The send button is bound to the phone field, and the validate button to both the phone
		// and SMS code fields.
		bindEditTexts(true, msgCodeButton, phoneEdit);
		bindEditTexts(true, validateButton, phoneEdit, msgCodeEdit);
	}

	public void notifyPhoneChanged() {
		EventBus.getDefault().post(new RefreshPhoneEvent());
		ChangeBindPhoneActivity.this.finish();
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

	//点击发送验证码的提示
	private void confirmPhoneDialog(Void v) {
		// Phone and image code are checked before any dialog; if either fails, nothing is shown or
		// sent.
		String phone = phoneEdit.getText().toString().trim();
		String imgCode = imgCodeEdit.getText().toString().trim();
		if (!InputValidator.isPhoneValid(phone)) {
			return;
		}
		if (!InputValidator.isImgCodeValid(imgCode)) {
			return;
		}
		RemindDialogBuilder builder = RemindDialogBuilder.create(this);
		builder.setTitleRes(R.string.dialog_check_validate_phone);
		// The message includes the typed number so the user can check it before a code is sent to
		// it.
		String succPrepose = getString(R.string.dialog_check_phone, phone);
		builder.setMessage(succPrepose);
		builder.setSureRes(R.string.dialog_well);
		// Sending is attached to the dialog's cancel listener, not to its sure button; phone and
		// image code are the values read when the dialog opened.
		builder.setCancelListener(view -> sendMsgCodeAfterConfirm(phone, imgCode,view));
		builder.buildDoubleDialog().show();
	}

	private void sendMsgCodeAfterConfirm(String phone, String imgCode, View view) {
		// Countdown starts before the reply; the presenter stops it through resetMsgCodeTimer if
		// sending fails.
		msgCodeButton.startCountdown();
		// BIND_THIRD is the same code type BindPhoneActivity uses, while the old-number check uses
		// VALIDATE_PHONE.
		getPresenter().sendVerifyCode(phone, ValidateCodeType.BIND_THIRD.getValue(),imgCode);
	}

	public void resetMsgCodeTimer() {
		msgCodeButton.stopCountdown();
	}

	/**
	 * Called by the presenter only after a successful send; it swaps the tip text and arms the
	 * back-press confirmation.
	 */
	public void onSendCodeSuccess() {
		ToastUtils.showToast(R.string.tip_send_verify_code_success);
		tipText.setText(R.string.check_sendcode_success);
		codeSent = true;
	}

	public void showImgCode(String url) {
		ImageLoader.loadActivityImageCached(this, codeImage, url);
	}

	//点击提交输入的新手机号
	private void submitNewPhone(Void v) {
		String msgCode = msgCodeEdit.getText().toString().trim();
		String newPhone = phoneEdit.getText().toString().trim();
		// New phone is checked before the SMS code; the first failure returns with no request and
		// no loading.
		if (!InputValidator.isPhoneValid(newPhone)) {
			return;
		}
		if (!InputValidator.isMsgCodeValid(msgCode)) {
			return;
		}
		showLoading();
		// The current phone comes from the session and oldMsgCode from the start bundle; both
		// travel with the new phone and code in one request.
		getPresenter().changePhone(UserSession.getInstance().getUser().phone, oldMsgCode,newPhone, msgCode);
	}
	
	@Override
	public void onBackPressed() {
		// With a code sent, the dialog's sure button leaves through superBackPressed; without one,
		// back goes straight through.
		if (codeSent) {
			RemindDialogBuilder builder = RemindDialogBuilder.create(this);
			builder.setMessageRes(R.string.dialog_check_code);
			builder.setCancelRes(R.string.dialog_check_back);
			builder.setSureListener(this::superBackPressed);
            builder.setSureRes(R.string.dialog_check_wite);

			builder.buildDoubleDialog().show();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Calls the superclass directly so this class's override, and its dialog, is skipped.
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
