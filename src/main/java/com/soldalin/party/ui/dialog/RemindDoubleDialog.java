/*
 * Two-button reminder dialog configured entirely from a RemindDialogBuilder. Title, message,
 * button texts, button callbacks and the dismiss listener all come from params. createContentView
 * inflates the shared dialog_remind layout and initViews fills it. Each button runs its builder
 * callback when one is set and then dismisses the dialog.
 */
package com.soldalin.party.ui.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;

public class RemindDoubleDialog extends BaseDialog {

    private RemindDialogBuilder params;

    protected RemindDoubleDialog(RemindDialogBuilder params) {
        super(params.context);
        this.params = params;
    }

    private void initViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleView.setText(params.title);

        TextView contentView = (TextView) view.findViewById(R.id.tvContent);
        // A non-empty subMessage takes priority and is rendered as HTML through Html.fromHtml, so
        // "<b>x</b>" shows x in bold. A null or empty subMessage falls back to the plain message.
        if (!TextUtils.isEmpty(params.subMessage))
            contentView.setText(Html.fromHtml(params.subMessage));
        else
            contentView.setText(params.message);

        TextView sureView = (TextView) view.findViewById(R.id.tvSure);
        sureView.setText(params.sureText);
        sureView.setSelected(params.canceledOnTouchOutside);
        sureView.setOnClickListener(v -> onSureClick(sureView, v));

        TextView cancelView = (TextView) view.findViewById(R.id.tvCancel);
        cancelView.setText(params.cancelText);
        cancelView.setSelected(params.cancelable);
        cancelView.setOnClickListener(v -> onCancelClick(v));

        // Taken from the builder; an OnDismissListener fires however the dialog closes, including
        // after either button.
        setOnDismissListener(params.dismissListener);
    }

    private void onSureClick(TextView sureView, View view) {
        if (params.cancelListener != null) {
            params.cancelListener.onClick(sureView);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        if (params.sureListener != null) {
            params.sureListener.onClick(view);
        }
        dismiss();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_remind, null);

        initViews(view);

        return view;
    }
}
