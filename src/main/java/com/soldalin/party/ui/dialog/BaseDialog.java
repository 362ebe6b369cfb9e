/*
 * Provides a full-screen dialog frame for subclasses. During onCreate the subclass's
 * createContentView result is wrapped in the dialog_default layout, between a top area and a
 * bottom area. Taps on those areas dismiss the dialog only when the cancelable flag given to the
 * constructor is true. The window is centred, spans the screen and is not dimmed.
 */
package com.soldalin.party.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.soldalin.party.R;
import com.zhy.autolayout.utils.AutoUtils;

public abstract class BaseDialog extends AlertDialog implements View.OnClickListener {

    //是否可以点击区域关闭
    private boolean cancelable;
    private View topView;
    private View bottomView;

    protected BaseDialog(Context context) {
        this(context, true);
    }

    @Override
    public void onClick(View v) {
        // This flag comes from the constructor; the one-argument constructor passes true.
        if (cancelable) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to happen before setContentView, which comes later in this method.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //Wrap the content view with the default frame layout
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Subclass views are created here, so they exist only once the dialog is shown.
        View contentView = createContentView(inflater);
        View view = inflater.inflate(R.layout.dialog_default, null);
        AutoUtils.autoSize(view);
        topView = view.findViewById(R.id.dialog_top);
        bottomView = view.findViewById(R.id.dialog_bottom);
        topView.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content);
        contentLayout.addView(contentView, layoutParams);
        setContentView(view, layoutParams);
        // Sets back-key and outside-touch cancelling on; subclasses that want otherwise reset it
        // after super.onCreate.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // match_parent width and height with dimAmount 0 let the top and bottom areas cover the
        // rest of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = -1;
        params.height = -1;
        params.alpha = 1.0f;
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
    }

    protected BaseDialog(Context context, boolean cancelable) {
        super(context, R.style.fullscreen_dialog);
        this.cancelable = cancelable;
    }

    public abstract View createContentView(LayoutInflater inflater);
}
