/*
 * Holds the settings a TitleBarDelegate reads in bind: images, visibilities, texts, listeners and
 * the delegate itself, set through chained setters that return this. Visibility fields start at 0,
 * which equals View.VISIBLE, so every region is visible unless set otherwise. Delegates keep a
 * reference to this object, so their click handlers see later changes to the listeners and
 * visibility fields.
 */
package com.soldalin.party.ui.titlebar;

import android.content.Context;
import android.view.View;

/**
 * 标题栏配置类
 */
public class TitleBarConfig {

    public TitleBarConfig(Context context) {
        // The context is used only to turn string resource ids into text, so it must be non-null
        // before setRightTextRes or setCenterTextRes is called.
        this.context = context;
    }

    //左边按钮图标
    protected int leftImage;
    //左边按钮可见
    protected int leftVisibility;
    //左边按钮点击事件
    protected View.OnClickListener leftClickListener;

    //右边按钮图标
    protected int rightImage;
    //右边按钮可见
    protected int rightVisibility;
    //右边按钮点击事件
    protected View.OnClickListener rightClickListener;

    //中间标题栏标题
    protected String centerText = "";
    //中间标题栏可见
    protected int centerVisibility;
    //标题栏中间点击事件
    protected View.OnClickListener centerClickListener;

    /**
     * Read through getMode; no setter here changes it, so it stays 0 unless code in the same
     * package sets it.
     */
    protected int mode;

    public void reset() {
        // Clears only the delegate and the three listeners; images, texts, colors and visibilities
        // keep their values.
        layout = null;
        centerClickListener = null;
        leftClickListener = null;
        rightClickListener = null;
    }

    protected TitleBarDelegate layout;

    private Context context;

    //标题栏右边文字颜色
    protected int rightTextColor;

    //标题栏右边标题文字
    protected String rightText = "";

    public TitleBarConfig setLayout(TitleBarDelegate layout) {
        this.layout = layout;
        return this;
    }

    public int getMode() {
        return mode;
    }

    /**
     * 设置左边按钮图片
     * 0 表示不设置
     */
    public TitleBarConfig setLeftImage(int leftImage) {
        this.leftImage = leftImage;
        return this;
    }

    /**
     * 设置中间文字点击事件监听
     */
    public TitleBarConfig setCenterClickListener(View.OnClickListener centerClickListener) {
        this.centerClickListener = centerClickListener;
        return this;
    }

    /**
     * 设置左边按钮点击事件监听
     */
    public TitleBarConfig setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    /**
     * 设置右边按钮点击事件监听
     */
    public TitleBarConfig setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }


    /**
     * 设置右边按钮图片
     * 0 表示不设置
     */
    public TitleBarConfig setRightImage(int rightImage) {
        this.rightImage = rightImage;
        return this;
    }

    public TitleBarConfig setRightTextRes(int resId) {
        setRightText(context.getString(resId));
        return this;
    }

    /**
     * 设置右边标题栏标题
     * 默认为 ""
     */
    public TitleBarConfig setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * 设置右边标题栏可见
     *
     * @param rightVisibility，true为可见
     */
    public TitleBarConfig setRightVisible(boolean rightVisibility) {
        // false gives INVISIBLE, not GONE, so the hidden right region still takes up its space.
        this.rightVisibility = rightVisibility ? View.VISIBLE : View.INVISIBLE;
        return this;
    }

    public TitleBarConfig setCenterTextRes(int resId) {
        setCenterText(context.getString(resId));
        return this;
    }

    /**
     * 设置中间标题栏标题
     * 默认为 ""
     */
    public TitleBarConfig setCenterText(String centerText) {
        this.centerText = centerText;
        return this;
    }

}
