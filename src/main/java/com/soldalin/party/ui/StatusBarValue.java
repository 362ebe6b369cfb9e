/*
 * Holds a screen's status-bar settings, a layout mode plus a color resource id, which
 * TitleBarLayouts reads when building the root view.
 */
package com.soldalin.party.ui;

public class StatusBarValue {

    public static enum LayoutMode {
        FULLSCREEN, BELOW_STATE_BAR, BELOW_TITLE_BAR
    }

    //布局模式——全屏模式、状态栏下模式、标题栏下模式
    private LayoutMode layoutMode = LayoutMode.BELOW_TITLE_BAR;
    //状态栏颜色,若为白色、透明色，使用黑色字体形式
    private int color;


    public LayoutMode getLayoutMode() {
        return layoutMode;
    }

    /**
     * Returns a color resource id, not a resolved color; TitleBarLayouts passes it to
     * getResources().getColor.
     */
    public int getColor() {
        return color;
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
