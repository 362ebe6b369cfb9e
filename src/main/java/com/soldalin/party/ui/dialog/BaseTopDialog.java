/*
 * Pins the dialog to the top of the screen; the rest of the window setup comes from
 * BaseAnimDialog.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.view.Gravity;

/**
 * 顶部弹窗：内容铺满宽度，显示在屏幕顶部。
 */
public abstract class BaseTopDialog extends BaseAnimDialog {

    public BaseTopDialog(Context context) {
        super(context, Gravity.TOP);
    }
}
