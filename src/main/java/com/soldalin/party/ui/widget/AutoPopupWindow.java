/*
 * Gives a drop-down popup with a MATCH_PARENT height a fixed pixel height, equal to the room below
 * its anchor, before showing it.
 */
package com.soldalin.party.ui.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose match_parent height, shown as a drop-down, fills only the space below the
 * anchor; from Android 7.0 on the window would otherwise cover the whole screen.
 */
public class AutoPopupWindow extends PopupWindow
{

    public AutoPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);
            // For example, a display 1920 pixels tall with the anchor's visible bottom at 400
            // gives 1520. setHeight keeps this value, so later shows no longer see MATCH_PARENT
            // and reuse the first height.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - anchorRect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
