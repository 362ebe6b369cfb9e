/*
 * Builds an activity's root view by combining a status-bar colour strip, a toolbar and the page
 * body, according to StatusBarValue's layout mode. The colour strip is only added when the
 * activity uses a translucent status bar on KitKat or later. In these layouts the view passed as
 * content ends up inside the toolbar, and the view passed as title fills the page area. The status
 * bar height is looked up once and cached in a static field shared by every caller.
 */
package com.soldalin.party.ui;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseAutoLayoutActivity;
import com.soldalin.party.ui.widget.AutoToolbar;
import com.soldalin.party.utils.StatusBarUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class TitleBarLayouts {

    /**
     * Cached pixel height of the system status bar. A value of 0 means it has not been looked up
     * yet, or the lookup found nothing, so getStatusBarHeight retries.
     */
    private static int statusBarHeight;

    /**
     * 创建标题栏位于状态栏下的容器
     */
    private static LinearLayout createTitleBarLayout(BaseAutoLayoutActivity activity, View title, View content, int bgResId) {
        // The second parameter goes into the toolbar and the third is appended below it with
        // match_parent size. A bgResId of 0 keeps the layout's own toolbar background.
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_base, null);
        Toolbar toolbar = (Toolbar) rootLayout.findViewById(R.id.toolbar);
        if (bgResId != 0) {
            toolbar.setBackgroundResource(bgResId);
        }
        toolbar.addView(title, new ViewGroup.LayoutParams(-1, -1));
        if (content != null) {
            rootLayout.addView(content, new LinearLayout.LayoutParams(-1, -1));
        }
        return rootLayout;
    }

    /**
     * 创建带状态栏的Activity布局
     */
    private static View buildLayoutWithStatusBar(final BaseAutoLayoutActivity activity,
                                                 View title, View content, StatusBarValue value, int bgResId) {
        View rootView = null;
        // In FULLSCREEN the body is inserted at index 0 of the RelativeLayout, so it sits
        // underneath the title area and spans the whole screen. A status-height strip is then
        // placed at the top of llTitle.
        if (value.getLayoutMode() == StatusBarValue.LayoutMode.FULLSCREEN) {//全屏
            AutoRelativeLayout mainLayout = (AutoRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_base_titlebar_fullscreen, null);
            if (title != null) {
                mainLayout.addView(title, 0, new ViewGroup.LayoutParams(-1, -1));
            }
            LinearLayout titleLayout = (LinearLayout) mainLayout.findViewById(R.id.llTitle);
            titleLayout.addView(createStatusBarView(activity, value), 0, new LinearLayout.LayoutParams(-1, getStatusBarHeight(activity)));
            setupToolbar(content, bgResId, mainLayout);
            rootView = mainLayout;
        } else if (value.getLayoutMode() == StatusBarValue.LayoutMode.BELOW_STATE_BAR) {//在状态栏下
            // In BELOW_STATE_BAR the body is constrained below llStateBar and inserted at index 1,
            // so it starts under the coloured strip.
            RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_base_titlebar_below_statebar, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.BELOW, R.id.llStateBar);
            if (title != null) {
                mainLayout.addView(title, 1, params);
            }
            ViewGroup stateLayout = (ViewGroup) mainLayout.findViewById(R.id.llStateBar);
            stateLayout.addView(createStatusBarView(activity, value), 0, new LinearLayout.LayoutParams(-1, getStatusBarHeight(activity)));
            setupToolbar(content, bgResId, mainLayout);
            rootView = mainLayout;
        } else {
            // BELOW_TITLE_BAR gives a vertical stack: the strip is inserted at index 0, above the
            // toolbar and the body.
            rootView = createTitleBarLayout(activity, content, title, bgResId);
            LinearLayout rootLayout = (LinearLayout) rootView;
            rootLayout.addView(createStatusBarView(activity, value), 0, new LinearLayout.LayoutParams(-1, getStatusBarHeight(activity)));
        }
        return rootView;
    }

    /**
     * 创建状态栏覆盖视图View
     */
    private static View createStatusBarView(final BaseAutoLayoutActivity title, StatusBarValue value) {
        // A white or transparent colour asks StatusBarUtils for dark status icons, passing true
        // only for transparent. If that call returns false, the strip is painted black instead, so
        // light icons stay readable. For example, white with no dark-mode support gives a black
        // strip.
        View returnView;
        returnView = new View(title);
        int white = title.getResources().getColor(android.R.color.white);
        int transparent = title.getResources().getColor(android.R.color.transparent);
        // value.getColor() is a resource id and is resolved here to compare it against white and
        // transparent.
        int color = title.getResources().getColor(value.getColor());
        if (color == white || color == transparent) {
            //如果是白色，则采用黑色状态栏的模式
            if (StatusBarUtils.applyStatusBarDarkMode(title, color == transparent)) {
                returnView.setBackgroundColor(color);
            } else {//不支持白色沉浸模式
                returnView.setBackgroundColor(title.getResources().getColor(android.R.color.black));
            }
        } else {
            returnView.setBackgroundColor(color);
        }
        return returnView;
    }


    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        // Looks up the platform dimen by name; a resource id of 0 leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Expects the wrapper to contain an AutoToolbar with id toolbar, and fills that toolbar with
     * the given view.
     */
    private static void setupToolbar(View content, int bgResId, RelativeLayout llWrapper) {
        AutoToolbar toolbar = (AutoToolbar) llWrapper.findViewById(R.id.toolbar);
        if (bgResId != 0) {
            toolbar.setBackgroundResource(bgResId);
        }
        toolbar.addView(content, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * 构建状态栏覆盖下的view
     */
    public static View wrapWithStatusBar(BaseAutoLayoutActivity activity, View title, View content, StatusBarValue value, int bgResId) {
        // Without a translucent status bar, or below KitKat, no colour strip is added at all.
        if (!activity.isTranslucentStatus() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//不是透明状态栏
            // With no toolbar view, the body is returned unwrapped.
            if (content == null) {
                return title;
            } else if (value.getLayoutMode() == StatusBarValue.LayoutMode.BELOW_TITLE_BAR) {
                return createTitleBarLayout(activity, content, title, bgResId);
            } else {
                // Layout modes other than BELOW_TITLE_BAR put the body at index 0, behind the
                // toolbar.
                View rootView = LayoutInflater.from(activity).inflate(R.layout.activity_base_titlebar_no_statebar, null);
                setupToolbar(content, bgResId, (AutoRelativeLayout) rootView);
                if (title != null) {
                    ((AutoRelativeLayout) rootView).addView(title, 0, new ViewGroup.LayoutParams(-1, -1));
                }
                return rootView;
            }
        } else if (content == null) {//只是单纯的状态栏
            if (value.getLayoutMode() != StatusBarValue.LayoutMode.FULLSCREEN) {
                LinearLayout linearLayout = new AutoLinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                linearLayout.addView(createStatusBarView(activity, value), new LinearLayout.LayoutParams(-1, getStatusBarHeight(activity)));
                if (title != null) {
                    linearLayout.addView(title, new LinearLayout.LayoutParams(-1, -1));
                }
                return linearLayout;
            } else {//全沉浸模式
                // In FULLSCREEN no strip is added; dark status icons are requested only when the
                // configured colour is transparent, and the body is returned as is.
                int transparent = activity.getResources().getColor(android.R.color.transparent);
                int color = activity.getResources().getColor(value.getColor());
                boolean applyDarkMode = color == transparent;
                StatusBarUtils.applyStatusBarDarkMode(activity, applyDarkMode);
                return title;
            }
        } else {//底部+状态栏
            // Translucent status bar with a toolbar view: the choice of layout mode is made in
            // buildLayoutWithStatusBar.
            return buildLayoutWithStatusBar(activity, title, content, value, bgResId);
        }
    }
}
