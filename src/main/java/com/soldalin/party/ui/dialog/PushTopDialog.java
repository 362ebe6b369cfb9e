/*
 * Push-message prompt shown at the top of the screen, with sure and cancel texts and a close icon.
 * onCreateView looks up the views and wires all three controls to this dialog. setTitleAndContent
 * shows the dialog when needed before filling in the title and content. A tap on any control logs
 * an app_push_click event and reaches the listener only through the sure text, then dismisses the
 * dialog and clears PushMessageCache.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.PushMessageCache;

import com.soldalin.party.R;
import com.soldalin.party.utils.ParamsBuilder;

public class PushTopDialog extends BaseTopDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView sureView;
    private TextView cancelView;
    private ImageView closeView;

    private TopConfirmListener listener;

    public PushTopDialog(Context context, TopConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_top_view, null);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        contentView = (TextView) view.findViewById(R.id.tvContent);
        sureView = (TextView) view.findViewById(R.id.tvSure);
        cancelView = (TextView) view.findViewById(R.id.tvCancel);
        closeView = (ImageView) view.findViewById(R.id.imClose);
        // Touches outside the top sheet are ignored rather than closing it.
        setCanceledOnTouchOutside(false);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        return view;
    }

    public void setTitleAndContent(String title, String content) {
        // The dialog must be showing first so that onCreateView has assigned titleView and
        // contentView before their text is set.
        if (!isShowing()) {
            show();
        }
        titleView.setText(title);
        contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Logged for all three controls before the id check.
        ParamsBuilder builder = ParamsBuilder.createNamed("app_push_click");
        builder.put("appStatus", "前台");
        builder.commit();
        // Cancel and the close icon skip the callback and go straight to dismiss and clearing the
        // cache.
        if (v.getId() == R.id.tvSure) {
            if (listener != null) {
                listener.onConfirm(v);
            }
        }
        dismiss();
        PushMessageCache.getInstance().clear();
    }

    public interface TopConfirmListener {
        void onConfirm(View view);
    }
}
