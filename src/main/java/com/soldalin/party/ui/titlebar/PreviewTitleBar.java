/*
 * Runs a preview screen title bar with three tabs, a back icon and a right view, and reports tab
 * choices and right clicks to one TabListener. bind finds the views, installs the handlers and
 * highlights the constructor's tab. Later highlight changes come only from selectTab, so the owner
 * calls it after handling onTabSelected.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.party.R;

public class PreviewTitleBar implements TitleBarDelegate {

    private View leftIcon;
    private View rightView;
    private TabListener tabListener;
    private int selectedTab;
    private View[] tabViews = new View[3];

    public PreviewTitleBar(int selectedTab, TabListener listener) {
        this.selectedTab = selectedTab;
        this.tabListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_preview;
    }


    @Override
    public void bind(Activity activity, ViewGroup root, TitleBarConfig config) {
        leftIcon = root.findViewById(R.id.ivLeft);
        rightView = root.findViewById(R.id.tvRight);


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
        rightView.setOnClickListener(this::onRightClick);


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

    /**
     * There is no remapping here. The index is stored and each tab is selected only when its
     * position matches, so an index outside 0 to 2 clears every highlight.
     */
    public void selectTab(int tabIndex) {
        this.selectedTab = tabIndex;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(selectedTab == i);
        }
    }

    private void onTabClick(int index, View view) {
        // A repeat click on the current tab is ignored. The listener must be non-null here,
        // whereas onRightClick checks it for null.
        if (index == selectedTab) {
            return;
        }
        tabListener.onTabSelected(index);
    }

    private void onRightClick(View v) {
        if(tabListener != null){
            tabListener.onRightClicked();
        }
    }

    public interface TabListener {
        void onTabSelected(int tabIndex);

        void onRightClicked();
    }
}
