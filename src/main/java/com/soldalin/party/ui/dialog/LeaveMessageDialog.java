/*
 * Shows a bottom-anchored message entry popup with an anonymity checkbox and reports the trimmed
 * text to a callback. The view tree is inflated and wired once in the constructor and reused. The
 * CustomPopup wrapping it is built lazily in showAt and discarded after each successful submit.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.soldalin.party.R;
import com.soldalin.party.utils.ToastUtils;

/**
 * 描述 留言
 */
public class LeaveMessageDialog {

    private View contentView;
    private CustomPopup popup;
    private CheckBox anonymousCheckBox;
    private Context context;
    private OnSubmitListener callback;

    public LeaveMessageDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_leave_message, null);

        contentView.findViewById(R.id.ivClose).setOnClickListener(this::dismissPopup);
        View submitView = contentView.findViewById(R.id.tvCommit);
        EditText editText = contentView.findViewById(R.id.etContent);
        anonymousCheckBox = contentView.findViewById(R.id.cbChoice);
        // The EditText is captured by the lambda rather than stored in a field, so only onCommit
        // reads or clears it.
        submitView.setOnClickListener(v -> onCommit(editText,v));
    }

    private void dismissPopup(View v) {
        popup.dismissPopup();
    }

    private void onCommit(EditText editText,View v) {
        String str = editText.getText().toString().trim();
        // Whitespace-only input counts as empty: the field's hint is shown as a toast and the
        // popup stays open.
        if(TextUtils.isEmpty(str)) {
            ToastUtils.showToast(editText.getHint().toString());
            return;
        }
        if(callback != null) {
            // The anonymous flag is sent as 1 when the box is checked and 0 otherwise.
            callback.onSubmit(anonymousCheckBox.isChecked() ? 1 : 0, editText.getText().toString().trim());
        }
        popup.dismissPopup();
        editText.setText("");
        // Dropping the popup makes the next showAt build a fresh CustomPopup around the same
        // content view.
        popup = null;
    }

    /**
     * 显示留言框
     * @param anonymous 匿名选择框是否勾选
     * @param view 弹出时参照的控件
     */
    public void showAt(boolean anonymous,View view,OnSubmitListener callback) {
        // The checkbox state and callback are reset on every call, so each caller's choice
        // replaces the previous one even when the existing popup is reused.
        anonymousCheckBox.setChecked(anonymous);
        this.callback = callback;
        if(popup == null) {
            CustomPopup.CustomPopupBuilder builder = new CustomPopup.CustomPopupBuilder(context);
            builder.setContentView(contentView);
            builder.setWidthMatchParent(true);
            builder.setDimAmount(0.4f);
            builder.setAnimationStyle(R.style.BottomDialogAnimation);
            builder.setFocusable(true);
            builder.setOutsideTouchable(true);
            builder.setTouchable(true);
            builder.setAdjustResize();
            popup = builder.build();
        }

        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    public interface OnSubmitListener {
        void onSubmit(int anonymous,String message);
    }

}
