/*
 * Collects a phone number, an image captcha and an SMS code but sends no requests itself: each
 * step goes to the ValidateDialogListener. The host answers by calling showImageCode with a new
 * captcha, or resetVerifyCode when sending fails. Input is trimmed and checked with InputValidator
 * before any listener call, and invalid input simply returns.
 */
package com.soldalin.party.ui.module.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.ui.dialog.BaseDialog;
import com.soldalin.party.ui.widget.ClearEditText;
import com.soldalin.party.ui.widget.VerifyCodeTextView;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.InputValidator;

/**
 * Binds a phone the user types in: image captcha, then SMS code, then validate. Show it only
 * through showWithListener.
 */
public class ValidateDefaultPhoneDialog extends BaseDialog {

    private VerifyCodeTextView msgCodeButton;
    private ImageView imgCodeView;
    private ClearEditText phoneInput;
    private ClearEditText msgCodeInput;
    private ClearEditText imgCodeInput;

    /**
     * Set only in showWithListener; while it is null, every button except close does nothing.
     */
    private ValidateDialogListener listener;

    public ValidateDefaultPhoneDialog(Context context) {
        // Not closed by taps outside; closing goes through onCloseClicked, which stops the
        // countdown.
        super(context, false);
    }

    private void onImageCodeClicked(View view) {
        if (listener != null) {
            // The dialog never loads a captcha by itself; the host must call showImageCode with
            // the new one.
            listener.onRefreshRequested();
        }
    }

    private void onCloseClicked(View view) {
        // The countdown is stopped first so it does not keep running after the dialog is gone.
        msgCodeButton.stopCountdown();
        dismiss();
    }

    private void onSendCodeClicked(View view) {
        if (listener != null) {
            String phone = phoneInput.getText().toString().trim();
            String imageCode = imgCodeInput.getText().toString().trim();
            // Phone and captcha are checked locally before the SMS request; the countdown starts
            // once the request is sent.
            if (!InputValidator.isPhoneValid(phone) || !InputValidator.isImgCodeValid(imageCode)) {
                return;
            }
            listener.onSendCode(phone, imageCode);
            // The countdown starts as soon as the request is handed off, whatever its outcome; the
            // host can undo it with resetVerifyCode.
            msgCodeButton.startCountdown();
        }
    }

    private void onValidateClicked(View view) {
        if (listener != null) {
            String phone = phoneInput.getText().toString().trim();
            String code = msgCodeInput.getText().toString().trim();
            // The phone is read and checked again here because it may have been edited after the
            // code was sent.
            if (!InputValidator.isPhoneValid(phone) || !InputValidator.isMsgCodeValid(code)) {
                return;
            }
            listener.onValidate(phone, code);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // These fields are set only here, so resetVerifyCode and showImageCode must not be called
        // before the content view exists.
        View view = inflater.inflate(R.layout.dialog_validate_default_phone, null);
        phoneInput = (ClearEditText) view.findViewById(R.id.etPhone);
        imgCodeInput = (ClearEditText) view.findViewById(R.id.etImgCode);
        msgCodeInput = (ClearEditText) view.findViewById(R.id.etMsgCode);
        msgCodeButton = (VerifyCodeTextView) view.findViewById(R.id.tvMsgCode);
        imgCodeView = (ImageView) view.findViewById(R.id.ivCode);
        imgCodeView.setOnClickListener(this::onImageCodeClicked);
        view.findViewById(R.id.ivClose).setOnClickListener(this::onCloseClicked);
        view.findViewById(R.id.tvValidate).setOnClickListener(this::onValidateClicked);
        msgCodeButton.setOnClickListener(this::onSendCodeClicked);
        return view;
    }

    /**
     * Stops the SMS countdown so the code can be requested again.
     */
    public void resetVerifyCode() {
        msgCodeButton.stopCountdown();
    }

    /**
     * Shows the captcha image at the given path or URL; an empty value leaves the placeholder.
     */
    public void showImageCode(String code) {
        ImageLoader.loadActivityImageCached(imgCodeView.getContext(), imgCodeView, code);
    }

    public void showWithListener(ValidateDialogListener listener) {
        // The listener is stored before show, so clicks made once the dialog appears already reach
        // it.
        this.listener = listener;
        this.show();
    }

    public interface ValidateDialogListener {
        void onRefreshRequested();

        void onSendCode(String phone, String imageCode);

        void onValidate(String phone, String code);
    }
}
