/*
 * Reminder dialog with a title, a message and two buttons. createContentView inflates the layout,
 * and bindViews caches the text views and relabels both buttons. setMessage displays the dialog if
 * needed and then fills in its text. Either button dismisses the dialog and reports the close to
 * AppManager, but only the sure button reaches the listener.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.manager.AppManager;

/**
 * 消息提醒对话框
 */

public class SingleRemindDoubleDialog extends BaseDialog implements View.OnClickListener{


    private TextView tvMessageTitle;
    private TextView tvMessageContent;
    private TextView tvSure;
    private TextView tvCancel;
    private OnSureClickListener listener;

    public SingleRemindDoubleDialog(Context context, OnSureClickListener listener ) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_remind,null);
        bindViews(view);
        return view;
    }

    private void bindViews(View v){
        tvMessageTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvMessageContent = (TextView) v.findViewById(R.id.tvContent);
        tvSure = (TextView) v.findViewById(R.id.tvSure);
        tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        // The button labels come from these resources and replace whatever text the layout gives
        // them.
        tvSure.setText(R.string.dialog_message_look);
        tvCancel.setText(R.string.dialog_message_no_look);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the button-specific action.
        super.onClick(v);
        switch(v.getId()){
            case R.id.tvSure:
                if(listener != null)
                    listener.onSure(v);
                break;
            case R.id.tvCancel:
                break;
        }
        dismiss();
        // Runs after dismiss for both buttons, so AppManager hears about every close made through
        // this handler, with or without a listener.
        AppManager.getInstance().onRemindDismissed();
    }

    /**
     * Calling this again while the dialog is showing just replaces the text. The two text views
     * stay null until bindViews has run from createContentView.
     */
    public void setMessage(String title,String message){
        if(!isShowing()){
            show();
        }
        tvMessageTitle.setText(title);
        tvMessageContent.setText(message);
    }


    public interface OnSureClickListener{
        void onSure(View v);
    }


}
