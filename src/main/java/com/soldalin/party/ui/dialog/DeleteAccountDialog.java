/*
 * Confirmation dialog for deleting the account that calls onDelete only when the user has typed
 * the word "delete" into the input field. Cancel and confirm both close the dialog, whatever was
 * typed.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldalin.party.R;

public class DeleteAccountDialog extends BaseDialog {

    private EditText inputField;
    public DeleteListener listener;

    public DeleteAccountDialog(Context context, DeleteListener listener) {
        super(context);
        this.listener = listener;
    }

    private void initViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        inputField = (EditText) view.findViewById(R.id.etContent);
        TextView cancelView = (TextView) view.findViewById(R.id.tvCancel);
        TextView confirmView = (TextView) view.findViewById(R.id.tvCommit);

        cancelView.setOnClickListener(v -> onCancelClick(v));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        Log.d("DeleteSuccess", "DeleteSuccess=" + inputField.getText().toString());
        // String.equals is case-sensitive and does no trimming, so "Delete", or "delete" with a
        // trailing space, is not accepted.
        if (inputField.getText().toString().equals("delete")) {
            if (listener != null) {
                listener.onDelete();
            }
            Log.d("DeleteSuccess", "DeleteSuccess");
        } else {
            Log.d("DeleteNotSuccess", "DeleteNotSuccess");
        }
        // Runs on both branches, so a wrong entry closes the dialog rather than letting the user
        // try again.
        dismiss();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_delete_account, null);

        // initViews has to run on the freshly inflated view so that inputField is set before a
        // confirm click reads it.
        initViews(view);

        return view;
    }

    public interface DeleteListener {
        void onDelete();
    }
}
