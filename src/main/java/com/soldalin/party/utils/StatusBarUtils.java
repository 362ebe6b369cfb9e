/*
 * Switches status bar icons between dark and light. It tries, in order, the reflective
 * setMiuiStatusBarDarkMode, the reflective setMeizuStatusBarDarkIcon and the stock Android M
 * light-status-bar flag. The first that succeeds ends the search, so only one mechanism is
 * applied. setStatusBarDarkMode returns a code for the one used, and applyStatusBarDarkMode turns
 * that code into a boolean.
 */
package com.soldalin.party.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 设置魅族的深色或浅色状态栏
     * @param window 设置的window
     * @param dark 是否是深色
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // If either field does not exist, getDeclaredField throws and the method returns
                // false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is static, so it is read with a null target; meizuFlags is read from
                // this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed attributes take effect only once they are set back on the window.
                window.setAttributes(lp);
                result = true;

            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置小米的深色或浅色状态栏
     * @param window 设置的window
     * @param dark 是否是深色
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // If this class cannot be found, the lookup throws and the method returns false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes a value and a mask. A value equal to the mask sets the
                    // dark-mode bit, and a value of 0 with the same mask clears it.
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static int setStatusBarDarkMode(Activity activity, boolean dark) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            // The helper methods receive !dark, so dark=true asks for light icons and dark=false
            // for dark icons. Return codes are 1 and 2 for the two reflective helpers, 3 for the
            // stock flags, and 0 when nothing was applied. That includes below KitKat, and from
            // KitKat up to M when neither helper succeeds.
            if(setMiuiStatusBarDarkMode(activity.getWindow(), !dark)){
                return 1;
            }else if (setMeizuStatusBarDarkIcon(activity.getWindow(), !dark)) {
                return 2;
            } else if (sdk >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                if(!dark){
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // LIGHT_STATUS_BAR gives dark icons, and LAYOUT_FULLSCREEN lets content draw
                    // under the bar.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else{
                    //添加Flag把状态栏设为可绘制模式
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    //半透明状态栏
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // Replacing the visibility flags with LOW_PROFILE drops LIGHT_STATUS_BAR,
                    // which gives light icons again.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
                return 3;
            }
        }
        return 0;
    }

    public static boolean applyStatusBarDarkMode(Activity activity, boolean dark) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Any non-zero code, meaning some mechanism was applied, gives true.
            int vendor = setStatusBarDarkMode(activity, dark);
            if(vendor != 0){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
