/*
 * Pairs each of two layout kinds with a fixed number, 0 or 1, read back through getLayoutId.
 */
package com.soldalin.party.ui.titlebar;

public enum LayoutType {
    LAYOUT_IMAGE_STRING_STRING(0),
    LAYOUT_IMAGE_STRING_IMAGE(1);

    int layoutId;

    LayoutType(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
