/*
 * Inflates the config's delegate layout and lets the delegate bind it. attach with no delegate
 * stores the config and leaves any earlier view in place.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class TitleBarAttacher {
    private TitleBarConfig config;
    private ViewGroup titleBarView;

    private void inflateTitleBar(Activity activity) {
        // Inflated with a null parent, so the caller must add getTitleBarView to its own
        // hierarchy.
        titleBarView = (ViewGroup) LayoutInflater.from(activity).inflate(config.layout.getLayoutResId(), null);
        config.layout.bind(activity, titleBarView, config);
    }

    public void attach(Activity activity, TitleBarConfig print) {
        this.config = print;
        if (config.layout == null)
            return;

        inflateTitleBar(activity);
    }

    public ViewGroup getTitleBarView() {
        return titleBarView;
    }
}
