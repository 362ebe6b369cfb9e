/*
 * Hosts two tabs, sign-in checking and refund checking, switching a FragmentSwitcher's fragment
 * while animating the tab labels and a sliding indicator. currentTabPos is the shared state:
 * Icepick saves it, and both the pager's selection callback and tab clicks change it through
 * switchTab. The first window focus applies it once. Five animators are kept so each switch can
 * cancel the previous one.
 */
package com.soldalin.party.ui.module.mine;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.manager.MyPublishActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.FragmentSwitcher;

import icepick.State;

/**
 * Description:签到页
 */
public class TicketCheckActivity extends BaseActivity {

    /**
     * Slots 0 and 1 scale the old tab, slots 2 and 3 scale the new tab, and slot 4 moves the
     * indicator.
     */
    private ObjectAnimator[] tabAnimators;
    private View indicatorView;
    private TextView[] tabViews = new TextView[2];
    private FragmentSwitcher tabPager;
    @State
    int currentTabPos = -1;
    private boolean pendingInitialTab = true;// the first window focus applies the current tab

    private void cancelAnimators() {
        if (tabAnimators != null) {
            for (ObjectAnimator objectAnimator : tabAnimators) {
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }
            }
        }
    }

    private void selectTab(int page) {
        switchTab(true, page);
    }

    private void openMyPublish(View v) {
        ActivityNavigator.startActivity(this, MyPublishActivity.class);
    }

    private void onTabClicked(int index, View v) {
        // Clicking the tab already shown does nothing.
        if (currentTabPos == index) {
            return;
        }
        switchTab(false, index);
    }

    /**
     * With oSelected true, currentTabPos is set to i first, so the old and new tab are the same
     * view. With false, the previous tab is deselected and scaled back before currentTabPos moves
     * to i.
     */
    private void switchTab(boolean oSelected, int i) {
        if (oSelected) {
            currentTabPos = i;
        }
        TextView old = tabViews[currentTabPos];
        TextView now = tabViews[i];
        old.setSelected(false);
        now.setSelected(true);
        cancelAnimators();
        tabAnimators = tabAnimators == null ? new ObjectAnimator[5] : tabAnimators;

        animateTabScale(0, 1, old, false);
        animateTabScale(2, 3, now, true);

        // Centres the indicator under tab i: tab x plus half its width minus half the indicator
        // width. For example, x 100, width 200 and indicator 40 give 180; the halves use integer
        // division. While the indicator is at x 0 the move takes 0 ms, so the first placement
        // jumps.
        tabAnimators[4] = ObjectAnimator.ofFloat(indicatorView, "translationX",
                indicatorView.getX(), (tabViews[i].getX() + (tabViews[i].getRight() - tabViews[i].getLeft()) / 2 - indicatorView.getWidth() / 2)).setDuration(indicatorView.getX() == 0 ? 0 : 300);
        tabAnimators[4].start();
        tabPager.switchTo(i);
        currentTabPos = i;
    }

    private void animateTabScale(int xIndex, int yIndex, TextView tabs, boolean zoom) {
        if (tabs == null) {
            return;
        }
        // Zoom scales from 1.0 to 1.1; otherwise 1.0 to 1.0, which resets the tab. Duration
        // follows the same zero-at-x-0 rule as the indicator.
        tabAnimators[xIndex] = ObjectAnimator.ofFloat(tabs, "scaleX", 1.0F, zoom ? 1.1F : 1.0F).setDuration(indicatorView.getX() == 0 ? 0 : 300);
        tabAnimators[xIndex].start();

        tabAnimators[yIndex] = ObjectAnimator.ofFloat(tabs, "scaleY", 1.0F, zoom ? 1.1F : 1.0F).setDuration(indicatorView.getX() == 0 ? 0 : 300);
        tabAnimators[yIndex].start();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_ticket_check, null);
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        tabPager = new FragmentSwitcher(getSupportFragmentManager());
        tabPager.setOnTabSelectedListener(this::selectTab);
        // Two pages: index 0 builds CheckSignFragment, and any other index builds
        // CheckRefundFragment.
        tabPager.init(R.id.flContent, savedInstanceState, 2, i -> {
            if (i == 0) {
                return new CheckSignFragment();
            } else {
                return new CheckRefundFragment();
            }
        });
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBar) {
        titleBar.setLayout(ImageStringStringTitleBar.create());
        titleBar.setCenterTextRes(R.string.title_check_sign);
        titleBar.setRightTextRes(R.string.mine_activity);
        titleBar.setRightClickListener(this::openMyPublish);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View rootView) {
        tabViews[0] = (TextView) findViewById2(R.id.tvSign);
        tabViews[1] = (TextView) findViewById2(R.id.tvRefund);
        indicatorView = findViewById2(R.id.indicator);
    }

    @Override
    protected void initListeners() {
        for (int i = 0; i < tabViews.length; i++) {
            int index = i;
            tabViews[i].setOnClickListener(v -> onTabClicked(index, v));
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the pager and cancels running animators before dropping the arrays.
        if (tabPager != null) {
            tabPager.release();
            tabPager = null;
        }
        cancelAnimators();
        tabAnimators = null;
        tabViews = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, applying currentTabPos, whether restored or set by the pager, through the
        // oSelected path.
        if (hasFocus && pendingInitialTab) {
            pendingInitialTab = false;
            switchTab(true, currentTabPos);
        }
    }

}
