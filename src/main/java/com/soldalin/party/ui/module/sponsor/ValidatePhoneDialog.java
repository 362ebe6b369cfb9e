/*
 * Dialog that verifies a phone number in two steps. The user first types the captcha from the
 * image to request an SMS code, then enters that code to confirm. It does no network work itself:
 * every action goes to the ValidateCallback set by showForPhone. The owner feeds captcha images
 * back through setImageCode and stops the countdown when sending fails.
 */
package com.soldalin.party.ui.module.sponsor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.ui.dialog.BaseDialog;
import com.soldalin.party.ui.widget.ClearEditText;
import com.soldalin.party.ui.widget.VerifyCodeTextView;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.InputValidator;

public class ValidatePhoneDialog extends BaseDialog {

    /**
     * Send-code button that also runs the resend countdown.
     */
    private VerifyCodeTextView msgCodeButton;
    private ImageView imgCodeView;
    private ClearEditText msgCodeInput;
    private ClearEditText imgCodeInput;

    private String phone;
    private ValidateCallback callback;

    protected ValidatePhoneDialog(Context context) {
        super(context, false);
    }


    private void onImageCodeClicked(View view) {
        // Asks for a new captcha, and the image arrives later through setImageCode.
        if (callback != null) {
            callback.onImageRefresh();
        }
    }

    private void onCloseClicked(View view) {
        // Stops the countdown so it does not keep running after the dialog closes.
        msgCodeButton.stopCountdown();
        dismiss();
    }

    private void onConfirmClicked(View view) {
        if (callback != null) {
            String code = msgCodeInput.getText().toString().trim();
            // An invalid SMS code stops the confirm without calling back, and the dialog stays
            // open.
            if (!InputValidator.isMsgCodeValid(code)) {
                return;
            }

            callback.onConfirm(code);
        }
    }

    private void onSendCodeClicked(View view) {
        if (callback != null) {
            String imageCode = imgCodeInput.getText().toString().trim();
            if (!InputValidator.isImgCodeValid(imageCode)) {
                return;
            }
            // The countdown starts right after the request is handed off. If sending fails, the
            // owner calls stopCountdown.
            callback.onSendCode(imageCode);
            msgCodeButton.startCountdown();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_validate_phone, null);

        TextView tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        TextView tvValidate = (TextView) view.findViewById(R.id.tvValidate);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        msgCodeButton = (VerifyCodeTextView) view.findViewById(R.id.tvMsgCode);
        imgCodeInput = (ClearEditText) view.findViewById(R.id.etImgCode);
        msgCodeInput = (ClearEditText) view.findViewById(R.id.etMsgCode);
        imgCodeView = (ImageView) view.findViewById(R.id.ivCode);
        imgCodeView.setOnClickListener(this::onImageCodeClicked);
        ivClose.setOnClickListener(this::onCloseClicked);
        tvValidate.setOnClickListener(this::onConfirmClicked);
        msgCodeButton.setOnClickListener(this::onSendCodeClicked);
        // Shows the phone in groups of 3, 4 and 4 characters, so "abcdefghijk" becomes "abc defg
        // hijk". The phone needs at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException.
        tvPhone.setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11));
        return view;
    }

    public void stopCountdown() {
        msgCodeButton.stopCountdown();
    }

    public void setImageCode(String code) {
        ImageLoader.loadActivityImageCached(imgCodeView.getContext(), imgCodeView, code);
    }

    public void showForPhone(String phone, ValidateCallback callback) {
        // The phone and callback are stored before show(), because createContentView reads the
        // phone and the click handlers read the callback.
        this.phone = phone;
        this.callback = callback;
        this.show();
    }


    /**
     * The owner implements this contract. onImageRefresh asks for a new captcha, onSendCode asks
     * for an SMS code using the typed captcha, and onConfirm submits the typed SMS code.
     */
    public interface ValidateCallback {
        void onImageRefresh();

        void onSendCode(String code);

        void onConfirm(String code);
    }
}
