/*
 * Shows a bottom dialog with one row per builder button text plus a cancel row. Tapping a row runs
 * the listener at the same index and then closes the dialog.
 */
package com.soldalin.party.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.party.R;

public class BottomDialog extends BaseBottomDialog {

    private BottomDialogBuilder dialogData;

    protected BottomDialog(BottomDialogBuilder builder) {
        super(builder.context);
        dialogData = builder;
    }

    private void bindContent(View view) {
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.llContent);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> onCancelClick(v));
        // Rows are built only when both lists are non-empty. The loop follows buttonTexts, and
        // each row's click reads buttonListeners at its index, so that list needs an entry for
        // every text.
        if (!dialogData.buttonTexts.isEmpty() && !dialogData.buttonListeners.isEmpty()) {
            for (int i = 0; i < dialogData.buttonTexts.size(); i++) {
                View item = LayoutInflater.from(dialogData.context).inflate(R.layout.item_sign_join, llContent, false);
                View divider = item.findViewById(R.id.divider);
                // The first row hides its divider, so lines appear only between rows.
                if(i == 0){
                    divider.setVisibility(View.GONE);
                }
                TextView tvFunction = (TextView) item.findViewById(R.id.tvFunction);
                tvFunction.setText(dialogData.buttonTexts.get(i));
                // A final copy of i is captured so that each row's lambda keeps its own index.
                final int pos = i;
                tvFunction.setOnClickListener(v -> onItemClick(pos, v));
                llContent.addView(item);
            }
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onItemClick(int position, View v) {
        View.OnClickListener listener = dialogData.buttonListeners.get(position);
        if (listener != null) {
            listener.onClick(v);
        }
        // The dialog closes even when the listener at that index is null.
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
        bindContent(view);
        return view;
    }
}
