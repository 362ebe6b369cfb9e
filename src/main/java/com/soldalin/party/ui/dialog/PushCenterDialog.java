/*
 * Centered reminder dialog for a push message, with a view button and a decline button whose texts
 * are set in initViews. Callers fill it through setTitleAndContent, which shows the dialog first
 * when needed. A click on either button records an app_push_click event. Only the sure button then
 * calls the listener. Both buttons then dismiss the dialog and clear the shared PushMessageCache.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.data.PushMessageCache;

import com.soldalin.party.R;
import com.soldalin.party.utils.ParamsBuilder;

public class PushCenterDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView sureView;
    private TextView cancelView;

    private CenterConfirmListener listener;

    public PushCenterDialog(Context context, CenterConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        contentView = (TextView) view.findViewById(R.id.tvContent);
        sureView = (TextView) view.findViewById(R.id.tvSure);
        cancelView = (TextView) view.findViewById(R.id.tvCancel);

        sureView.setText(R.string.dialog_message_look);
        cancelView.setText(R.string.dialog_message_no_look);

        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_remind, null);

        initViews(view);

        return view;
    }

    /**
     * Calls show() first when the dialog isn't showing, because titleView and contentView are only
     * assigned once initViews has run on the inflated layout.
     */
    public void setTitleAndContent(String title, String content) {
        if (!isShowing()) {
            show();
        }
        titleView.setText(title);
        contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Logged ahead of the id check, so both buttons record the event with the same fixed
        // appStatus value.
        ParamsBuilder builder = ParamsBuilder.createNamed("app_push_click");
        builder.put("appStatus", "前台");
        builder.commit();
        if (v.getId() == R.id.tvSure) {
            if (listener != null) {
                listener.onConfirm(v);
            }
        }
        dismiss();
        // Cleared after either button, so a declined message is dropped just like a viewed one.
        PushMessageCache.getInstance().clear();
    }

    public interface CenterConfirmListener {
        void onConfirm(View view);
    }
}
