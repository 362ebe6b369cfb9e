/*
 * Resizes an activity's root content view to the window's visible height on every layout change,
 * so content shrinks above the soft keyboard and grows back when it closes. The global-layout
 * listener holds the adjuster, so attach needs no reference kept.
 */
package com.soldalin.party.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.ScreenUtils;

/**
 * 根据可见区域调整内容高度，适配软键盘弹出
 */
public class KeyboardHeightAdjuster {

    private int previousVisibleHeight;

    private int statusBarHeight = -1;

    private android.widget.FrameLayout.LayoutParams contentLayoutParams;
    private View contentView;

    public static void attach(Activity activity){
        new KeyboardHeightAdjuster(activity);
    }

    private KeyboardHeightAdjuster(Activity activity){
        // Uses the first child of the system content frame. Its layout params must be
        // FrameLayout.LayoutParams for the cast below.
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        statusBarHeight = ScreenUtils.getStatusBarHeight(activity);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });

        contentLayoutParams = (android.widget.FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleHeight(){
        Rect visibleBounds = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleBounds);
        int visibleHeight = visibleBounds.bottom - visibleBounds.top;
        // A visible frame equal to the full configured screen height is treated as including the
        // status bar, whose height is taken off.
        if (visibleHeight == AutoLayoutConifg.getInstance().getScreenHeight()) {
            //与屏幕高度相同时减去状态栏高度
            visibleHeight -= statusBarHeight;
        }
        return visibleHeight;
    }

    private void adjustContentHeight(){
        int visibleHeight = getVisibleHeight();
        int currentHeight = AutoLayoutConifg.getInstance().getScreenHeight();
        //可见高度变化时才重新设置
        if (visibleHeight != previousVisibleHeight) {
            if (visibleHeight + statusBarHeight != currentHeight) {
                // For example, with screen height 1920, status bar 60 and a visible height of 1100
                // while the keyboard shows, the content becomes 1160.
                contentLayoutParams.height = visibleHeight + statusBarHeight;
            } else {
                contentLayoutParams.height = currentHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

}
