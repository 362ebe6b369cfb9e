/*
 * Pins the dialog to the screen's bottom, as BaseAnimDialog's public constructor already does.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.view.Gravity;

/**
 * 底部弹窗：内容铺满宽度，从屏幕底部弹出。
 */
public abstract class BaseBottomDialog extends BaseAnimDialog {

    public BaseBottomDialog(Context context) {
        super(context, Gravity.BOTTOM);
    }
}
