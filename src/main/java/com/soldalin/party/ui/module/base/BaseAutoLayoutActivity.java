/*
 * Base activity that decides once per process whether the theme has a translucent status bar, and
 * switches the auto-layout config to device size when it does. During inflation it replaces plain
 * FrameLayout, LinearLayout and RelativeLayout tags with their auto-scaling counterparts.
 */
package com.soldalin.party.ui.module.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.config.AutoLayoutConifg;

import nucleus.presenter.Presenter;

/**
 * 自适应全屏布局的Activity
 */
public abstract class BaseAutoLayoutActivity<P extends Presenter> extends BaseNucleusAppCompatActivity<P> {
    /**
     * This field is static, so the first activity created decides the mode for every later one in
     * the process.
     */
    private static int screenMode = 0; // 0:未初始化，1:状态栏透明，2:状态栏不透明

    /**
     * 判断是否状态栏沉浸效果
     *
     * @param context 上下文
     * @return true 是状态为透明效果，反之不是。
     */
    private boolean isTranslucentTheme(Context context) {
        int[] attr = new int[]{android.R.attr.windowTranslucentStatus};
        TypedArray a = context.getTheme().obtainStyledAttributes(attr);
        // Index 0 is the only requested attribute, and a theme without it reads as false. The
        // array is recycled once read.
        boolean result = a.getBoolean(0, false);// 0即attr的下标
        a.recycle();
        return result;
    }

    /**
     * 状态栏是否透明效果
     *
     * @return true 是透明效果
     */
    public boolean isTranslucentStatus() {
        return screenMode == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the layout config is settled before any subclass inflates
        // content.
        initAutoLayout(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        // Only these exact tag names match. Any other tag, including fully qualified names, falls
        // through to the default.
        if (name.equals("FrameLayout")) {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals("LinearLayout")) {
            view = new AutoLinearLayout(context, attrs);
        }
        if (name.equals("RelativeLayout")) {
            view = new AutoRelativeLayout(context, attrs);
        }

        if (view != null) return view;
        return super.onCreateView(name, context, attrs);
    }

    /**
     * 初始化适应不同尺寸的布局
     *
     * @param context 上下文
     */
    public void initAutoLayout(Context context) {
        // A nonzero mode means the decision is already made, so later calls return without reading
        // the theme.
        if (screenMode != 0) return;
        boolean result = isTranslucentTheme(context);
        screenMode = result ? 1 : 2;
        if (screenMode == 1) {
            AutoLayoutConifg.getInstance().useDeviceSize();
        }
    }
}
