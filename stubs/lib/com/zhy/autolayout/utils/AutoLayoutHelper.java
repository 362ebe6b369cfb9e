// Stand-in for AutoLayout (com.zhy:autolayout, not served by any registry here): reads the px
// sizes of a child's XML attributes and applies them, scaled, to the children of a ViewGroup.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoLayoutHelper {
    /** Kept in ascending id order, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {
            android.R.attr.textSize, android.R.attr.layout_width, android.R.attr.layout_height};

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }

    private final ViewGroup host;

    public AutoLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public void adjustChildren() {
        AutoLayoutConifg.getInstance().init(host.getContext());
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            View child = host.getChildAt(i);
            Object lp = child.getLayoutParams();
            if (lp instanceof AutoLayoutParams) {
                AutoLayoutInfo info = ((AutoLayoutParams) lp).getAutoLayoutInfo();
                if (info != null) info.fillAttrs(child);
            }
        }
    }

    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        if (attrs == null) return info;
        // Only text size, width and height are read and scaled here, while AutoLayout also reads
        // px margins and paddings from the same XML, so those stay unscaled in this stub.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            info.textSize = pxOf(a, 0);
            info.width = pxOf(a, 1);
            info.height = pxOf(a, 2);
        } finally {
            a.recycle();
        }
        return info;
    }

    private static int pxOf(TypedArray a, int index) {
        TypedValue value = a.peekValue(index);
        return DimenUtils.isPxVal(value) ? a.getDimensionPixelSize(index, -1) : -1;
    }
}
