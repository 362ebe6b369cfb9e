// Stand-in for AutoLayout (com.zhy:autolayout, not served by any registry here): screen and status
// bar sizes.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * {width, height} in px: the whole display when useDeviceSize, else the area apps get
     * (without the navigation bar).
     */
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            dm = context.getResources().getDisplayMetrics();
        } else if (useDeviceSize) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
