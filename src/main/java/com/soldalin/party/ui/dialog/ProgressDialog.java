/*
 * Title-less, themed dialog that shows the dialog_progress layout as a busy indicator. create()
 * records whether the dialog may be cancelled and shows it at once, and show() is the shortcut for
 * the non-cancelable case.
 */
package com.soldalin.party.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.soldalin.party.R;

public class ProgressDialog extends Dialog {

    boolean cancelable;

    protected ProgressDialog(final Context context) {
        super(context, R.style.ProgressDialogTheme);
    }

    public static ProgressDialog show(Context context) {
        return create(context, false);
    }


    public static ProgressDialog create(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Stored before show() because Dialog.onCreate runs when the dialog is first shown and
        // passes this value to setCancelable.
        dialog.cancelable = cancelable;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(cancelable);
    }
}
