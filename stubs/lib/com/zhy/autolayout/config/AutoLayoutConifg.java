// Stand-in for AutoLayout (com.zhy:autolayout, not served by any registry here; the class name's
// spelling is the library's): screen size and design size. The design size comes from the
// manifest meta-data design_width / design_height; without them it equals the screen, so nothing
// is scaled.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zhy.autolayout.utils.ScreenUtils;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;
    private boolean initialized;
    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Screen sizes then include the system bars. */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }

    public synchronized void init(Context context) {
        if (initialized) return;
        int[] size = ScreenUtils.getScreenSize(context, useDeviceSize);
        screenWidth = size[0];
        screenHeight = size[1];
        designWidth = screenWidth;
        designHeight = screenHeight;
        // A manifest without design_width and design_height, or a failed package lookup, leaves
        // the design size equal to the screen here, while AutoLayout's own config throws a
        // RuntimeException that asks for both meta-data keys.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidth = meta.getInt("design_width", designWidth);
                designHeight = meta.getInt("design_height", designHeight);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        initialized = true;
    }

    /** Before any init(Context), the system display metrics stand for the screen. */
    private void ensure() {
        if (initialized) return;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        designWidth = screenWidth;
        designHeight = screenHeight;
    }

    public int getScreenWidth() {
        ensure();
        return screenWidth;
    }

    public int getScreenHeight() {
        ensure();
        return screenHeight;
    }

    public int getDesignWidth() {
        ensure();
        return designWidth;
    }

    public int getDesignHeight() {
        ensure();
        return designHeight;
    }
}
