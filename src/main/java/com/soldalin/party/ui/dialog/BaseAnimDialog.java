/*
 * Base for dialogs that slide in with an animation. The subclass supplies its view, and onCreate
 * sets it as the content and turns the window into a full-width, wrap-height panel placed by the
 * gravity given at construction.
 */
package com.soldalin.party.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.soldalin.party.R;

/**
 * 带进出动画的弹窗：子类在 onCreateView 中创建内容，内容铺满屏幕宽度，默认贴在屏幕底部。
 */
public abstract class BaseAnimDialog extends Dialog {
    protected Context context;
    /**
     * A Gravity value handed to the window in onCreate; Gravity.BOTTOM unless a subclass passes
     * another.
     */
    private int gravity;

    public BaseAnimDialog(Context context) {
        this(context, Gravity.BOTTOM);
    }

    protected BaseAnimDialog(Context context, int gravity) {
        super(context);
        this.context = context;
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onCreateView());
        Window window = getWindow();
        // A transparent background drops the theme's frame padding, so the content spans the
        // full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same animation style is used whatever the gravity, so top dialogs get it as well.
        window.setWindowAnimations(R.style.BottomDialogAnimation);
    }

    /**
     * Called once, when the dialog is first shown.
     */
    public abstract View onCreateView();
}
