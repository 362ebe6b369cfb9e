/*
 * One-button version of the builder-driven reminder dialog, inflating the dialog_remind_single
 * layout. Title, message, button text, callback and dismiss listener come from
 * RemindDialogBuilder. The single button runs its callback when present and then dismisses the
 * dialog.
 */
package com.soldalin.party.ui.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;

public class RemindSingleDialog extends BaseDialog {

    private RemindDialogBuilder params;

    protected RemindSingleDialog(RemindDialogBuilder params) {
        super(params.context);
        this.params = params;
    }

    private void initViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleView.setText(params.title);

        TextView contentView = (TextView) view.findViewById(R.id.tvContent);
        // Same rule as the two-button dialog: a non-empty subMessage is parsed as HTML, otherwise
        // message is shown as plain text.
        if (!TextUtils.isEmpty(params.subMessage))
            contentView.setText(Html.fromHtml(params.subMessage));
        else
            contentView.setText(params.message);

        TextView sureView = (TextView) view.findViewById(R.id.tvSure);
        sureView.setText(params.sureText);
        sureView.setSelected(params.canceledOnTouchOutside);
        sureView.setOnClickListener(v -> onSureClick(sureView, v));

        // A null dismissListener in the builder leaves the dialog with no dismiss listener.
        setOnDismissListener(params.dismissListener);
    }

    private void onSureClick(TextView sureView, View view) {
        if (params.cancelListener != null) {
            params.cancelListener.onClick(sureView);
        }
        dismiss();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_remind_single, null);

        initViews(view);

        return view;
    }
}
