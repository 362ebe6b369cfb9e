/*
 * Holds the texts, listeners and flags for a reminder dialog and passes itself to a
 * RemindDoubleDialog or RemindSingleDialog constructor, which reads the protected fields. The
 * constructor pre-fills the title, cancel and sure texts from string resources, so later setters
 * only override them. Each resource-id setter resolves its string through the context and
 * delegates to its String counterpart, so whichever call comes last wins.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.soldalin.party.R;

public class RemindDialogBuilder {
    protected String title;
    protected String sureText;
    protected String cancelText;
    /**
     * message and subMessage stay null unless set; nothing in this builder supplies a default for
     * them.
     */
    protected String message;
    protected String subMessage;
    protected View.OnClickListener sureListener;
    protected View.OnClickListener cancelListener;
    /**
     * Both flags default to false, and no setter in this class changes them.
     */
    protected boolean cancelable;
    protected boolean canceledOnTouchOutside;
    protected DialogInterface.OnDismissListener dismissListener;
    protected Context context;

    private RemindDialogBuilder(Context context) {
        this.context = context;
        // The defaults go through the public setters, so the context must already resolve string
        // resources at construction time.
        setTitleRes(R.string.dialog_title);
        setCancelRes(R.string.dialog_cancel);
        setSureRes(R.string.dialog_sure);
    }

    public static RemindDialogBuilder create(Context context) {
        return new RemindDialogBuilder(context);
    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    public RemindDoubleDialog buildDoubleDialog() {
        return new RemindDoubleDialog(this);
    }

    public RemindSingleDialog buildSingleDialog() {
        return new RemindSingleDialog(this);
    }

    public RemindDialogBuilder setCancelRes(int res) {
        return setCancelText(getString(res));
    }

    public RemindDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public RemindDialogBuilder setSureRes(int res) {
        return setSureText(getString(res));
    }

    public RemindDialogBuilder setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public RemindDialogBuilder setMessageRes(int res) {
        return setMessage(getString(res));
    }

    public RemindDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public RemindDialogBuilder setSubMessage(String subMessage) {
        this.subMessage = subMessage;
        return this;
    }

    public RemindDialogBuilder setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    public RemindDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public RemindDialogBuilder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public RemindDialogBuilder setTitleRes(int res) {
        return setTitle(getString(res));
    }

    public RemindDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }


}
