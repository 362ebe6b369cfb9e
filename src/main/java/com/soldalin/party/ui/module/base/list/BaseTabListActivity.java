/*
 * Drives a row of tab views above a paged list. A click on a different tab stores its position in
 * the presenter, moves the selected state, animates the tabs and an indicator, and then reloads
 * the list. The first selection waits for window focus, because the indicator is placed from the
 * tabs' laid-out positions. That selection is forced, so a restored currentTabPos is applied
 * without a reload.
 */
package com.soldalin.party.ui.module.base.list;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import icepick.State;

public abstract class BaseTabListActivity<D, P extends BaseTabListPresent> extends BaseListActivity<D, P> {

    @State
    int currentTabPos = 0;

    private TextView[] tabViews;
    private View indicator;
    /**
     * Five slots: 0 and 1 scale the previous tab, 2 and 3 scale the current tab, and 4 slides the
     * indicator.
     */
    private ObjectAnimator[] animators;
    private boolean initialTabPending = true;

    public abstract int[] getTabIds();

    public abstract int getIndicatorId();

    private void cancelAnimators(){
        if(animators != null) {
            for (ObjectAnimator animator : animators) {
                if(animator != null){
                    animator.cancel();
                }
            }
        }
    }

    private void onTabClick(int pos, View view) {
        if( selectTab(false, pos) ) {
            refreshList();
        }
    }

    private void updateTabs(int prevTabPos) {
        TextView currentTab = tabViews[currentTabPos];
        TextView prevTab = (prevTabPos != -1) ? tabViews[prevTabPos] : null;

        cancelAnimators();
        animators = (animators == null) ? new ObjectAnimator[5] : animators;
        animateTab(0, 1, prevTab, false);
        animateTab(2, 3, currentTab, true);
        if(indicator.getVisibility() != View.VISIBLE) {
            indicator.setVisibility(View.VISIBLE);
        }
        float originX = indicator.getX();
        // Centres the indicator under the tab: tab x 200, width 100 and indicator width 40 give
        // 200 + 50 - 20 = 230. While the indicator is still at x 0 the duration is 0, so the first
        // placement jumps instead of sliding.
        animators[4] = ObjectAnimator.ofFloat(indicator, "translationX",
                indicator.getX(),
                currentTab.getX()
                        + (currentTab.getRight() - currentTab.getLeft()) / 2
                        - indicator.getWidth() / 2
        ).setDuration(originX == 0 ? 0 : 300);
        animators[4].start();
    }

    private void animateTab(int anim1, int anim2, View tab, boolean zoomOut){
        if(tab == null) {
            return;
        }
        float originX = indicator.getX();
        // The current tab grows from 1 to 1.1 and the previous one goes back to 1; durations use
        // the same x-is-0 rule as the indicator.
        animators[anim1] = ObjectAnimator.ofFloat(tab, "scaleX", 1, zoomOut ? 1.1f : 1).setDuration(originX == 0 ? 0 : 300);
        animators[anim1].start();
        animators[anim2] = ObjectAnimator.ofFloat(tab, "scaleY", 1, zoomOut ? 1.1f : 1).setDuration(originX == 0 ? 0 : 300);
        animators[anim2].start();
    }


    private boolean selectTab(boolean forceUpdate, int pos){
        if( forceUpdate || ( currentTabPos != pos) ) {
            // A forced call has no previous tab, so tab 0 is cleared instead and no previous-tab
            // animation runs. Clearing before setting keeps tab 0 selected when it is the current
            // tab.
            int prevTabPos = forceUpdate ? -1 : currentTabPos;
            P presenter = getPresenter();
            currentTabPos = pos;
            presenter.setSelectTabPos(pos);
            // # 修改前置tab
            tabViews[prevTabPos != -1 ? prevTabPos : 0].setSelected( false );
            tabViews[currentTabPos].setSelected( true );

            // # 添加转场动画
            updateTabs( prevTabPos );
            return true;
        }
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        int[] tabIds = getTabIds();
        tabViews = new TextView[tabIds.length];
        for(int i = 0; i < tabIds.length; i ++) {
            tabViews[i] = (TextView) findViewById2( tabIds[i] );
        }

        indicator = findViewById2( getIndicatorId() );
        indicator.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListeners() {
        for(int i = 0; i < tabViews.length; i ++) {
            final int pos = i;
            // pos is a per-iteration copy, so each listener reports its own tab; tabViews must
            // already be filled by initData.
            tabViews[i].setOnClickListener(view -> onTabClick(pos, view));
        }
    }

    public void refreshList() {
        showLoading();
        reload(false);
    }

    @Override
    protected void onDestroy() {
        // Animations are cancelled before the arrays are dropped, so none keeps running on the tab
        // or indicator views.
        cancelAnimators();
        animators = null;
        tabViews = null;
        super.onDestroy();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && initialTabPending) {
            initialTabPending = false;
            selectTab(true, currentTabPos);
        }
    }
}
