// Stand-in for AutoLayout (com.zhy:autolayout, not served by any registry here): the px sizes a
// child declared in its layout XML (width, height, text size), applied scaled to the view once.
package com.zhy.autolayout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoLayoutInfo {
    /** -1 means "not given in px", so left alone. */
    public int width = -1;
    public int height = -1;
    public int textSize = -1;
    private boolean applied;

    public void fillAttrs(View view) {
        if (applied) return;
        applied = true;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && width >= 0) lp.width = AutoUtils.getPercentWidthSize(width);
        if (lp != null && height >= 0) lp.height = AutoUtils.getPercentHeightSize(height);
        if (textSize >= 0 && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(textSize));
        }
    }
}
