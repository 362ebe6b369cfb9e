/*
 * Runs a detail screen title bar with three tabs, a back icon and a right icon, all wired in bind
 * from the inflated layout. A tab click only reports its index to TabListener. The highlight moves
 * only when the owner calls selectTab, which bind also calls once with the constructor's tab. The
 * comment tab view is also held as commentView, so hiding it through setCenterVisibility changes
 * how selectTab treats index 2.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.party.R;

public class DetailTitleBar implements TitleBarDelegate {
    private View commentView;
    private View leftIcon;
    private int selectedTab;
    private View centerLayout;
    private View rightIcon;
    private TabListener tabListener;
    /**
     * Holds the tabs in order 0, 1, 2 as found from tvActivity, tvDetail and tvComment; filled
     * only in bind.
     */
    private View[] tabViews = new View[3];

    public DetailTitleBar(int selectedTab, TabListener listener) {
        this.selectedTab = selectedTab;
        this.tabListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_detail;
    }


    @Override
    public void bind(Activity activity, ViewGroup root, TitleBarConfig config) {
        centerLayout = root.findViewById(R.id.llCenter);
        leftIcon = root.findViewById(R.id.ivLeft);
        rightIcon = root.findViewById(R.id.ivRight);
        commentView = root.findViewById(R.id.tvComment);

        // With no custom left listener the click finishes the activity; a custom listener replaces
        // that default.
        leftIcon.setOnClickListener(v -> {
            if (config.leftClickListener == null) {
                if (activity != null) {
                    //点击事件，退出当前页面
                    activity.finish();
                }
            } else {
                //点击事件，自定义
                config.leftClickListener.onClick(v);
            }

        });
        rightIcon.setOnClickListener(v -> {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }

            //右边点击事件
            if (config.rightClickListener != null) {
                config.rightClickListener.onClick(v);
            }
        });


        int[] tabId = {
                R.id.tvActivity,
                R.id.tvDetail,
                R.id.tvComment,
        };
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = root.findViewById(tabId[i]);
            int finalI = i;
            tabViews[i].setOnClickListener(v -> onTabClick(finalI, v));
        }
        selectTab(selectedTab);
    }

    public void setCenterVisibility(boolean isShowIcon, boolean isShowCommit) {
        if (centerLayout != null) {
            centerLayout.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        }
        if (commentView != null) {
            commentView.setVisibility(isShowCommit ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightVisibility(boolean value) {
        if (rightIcon != null) {
            rightIcon.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    public void selectTab(int tabIndex) {
        // When the comment tab is not visible, index 2 falls back to 1, so selectTab(2) highlights
        // tab 1 and records 1 as current. commentView and the tab array come from bind, so this
        // must run after bind.
        if (commentView.getVisibility() != View.VISIBLE) {
            tabIndex = tabIndex == 2 ? 1 : tabIndex;
        }
        this.selectedTab = tabIndex;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(selectedTab == i);
        }
    }

    private void onTabClick(int index, View view) {
        // A click on the current tab does nothing. Any other index goes to tabListener, which must
        // be non-null, and the highlight is not changed here.
        if (index == selectedTab) {
            return;
        }
        tabListener.onTabSelected(index);
    }

    public interface TabListener {
        void onTabSelected(int tabIndex);
    }
}
