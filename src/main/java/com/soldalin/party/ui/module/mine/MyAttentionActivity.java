/*
 * Shows four followed-item tabs (activities, tags, sponsors, places) over a FragmentSwitcher that
 * creates one fragment per position in flContent. A label click or a switcher selection goes
 * through setCurrentTab, which deselects the old label, scales the labels, slides the indicator
 * under the new label and switches the fragment. currentTabPos survives recreation through
 * Icepick. The first selection is drawn only once the window has focus.
 */
package com.soldalin.party.ui.module.mine;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.attention.AttentionActivityFragment;
import com.soldalin.party.ui.module.attention.AttentionPlaceFragment;
import com.soldalin.party.ui.module.attention.AttentionSponsorFragment;
import com.soldalin.party.ui.module.attention.AttentionTagFragment;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.FragmentSwitcher;

import icepick.State;

/**
 * 我的关注列表
 */

public class MyAttentionActivity extends BaseActivity {

    private FragmentSwitcher tabPager;
    /**
     * 显示数据的4个 view
     */
    private TextView[] tabViews = new TextView[4];

    /**
     * Starts at -1 and changes only in setCurrentTab or when restored from saved state.
     */
    @State int currentTabPos = -1;

    /**
     * Cleared on the first focus gain, so the initial setCurrentTab runs once per instance.
     */
    private boolean pendingInitialSelect = true;
    private View indicatorView;
    /**
     * Slots 0-1 scale the previous label, slots 2-3 scale the new label, and slot 4 moves the
     * indicator.
     */
    private ObjectAnimator[] animators;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_my_attention, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tabPager = new FragmentSwitcher(getSupportFragmentManager());
        tabPager.setOnTabSelectedListener(this::selectTab);
        // Positions 0, 1 and 2 give the activity, tag and sponsor fragments; any other position
        // gets the place fragment.
        tabPager.init(R.id.flContent, savedInstanceState, 4, pos -> {
            if(pos == 0){
                return new AttentionActivityFragment();
            }
            else if(pos == 1){
                return new AttentionTagFragment();
            }
            else if(pos == 2){
                return new AttentionSponsorFragment();
            }
            return new AttentionPlaceFragment();
        });
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_my_attention);
    }

    @Override
    protected void initData(Bundle savedState, View contentView) {
        tabViews[0] = (TextView) findViewById2(R.id.tvActivity);
        tabViews[1] = (TextView) findViewById2(R.id.tvTag);
        tabViews[2] = (TextView) findViewById2(R.id.tvSponsor);
        tabViews[3] = (TextView) findViewById2(R.id.tvPlace);
        indicatorView = findViewById2(R.id.indicator);
    }

    @Override
    protected void initListeners() {
        for(int i = 0 ; i < tabViews.length;i++){
            int tabIndex = i;
            tabViews[i].setOnClickListener(view -> onTabClicked(tabIndex, view));
        }
    }

    @Override
    protected void onDestroy() {
        // The pager is released only once, and the animators are cancelled so that none keeps
        // running on the views of a destroyed activity.
        if(null != tabPager){
            tabPager.release();
            tabPager = null;
        }
        cancelAnimators();
        animators = null;
        tabViews = null;
        super.onDestroy();
    }

    private void cancelAnimators(){
        if (animators != null) {
            for (int i = 0; i < animators.length; i++) {
                if (null != animators[i]) {
                    animators[i].cancel();
                }
            }
        }
    }

    /**
     * 刷新当前 Tab
     * @param tabPos 需要显示的 tab 位置 {@link #currentTabPos}
     */
    private void selectTab(int tabPos){
        // With assign=true, currentTabPos is set to tabPos first, so the old and new labels are
        // the same view.
        setCurrentTab(true, tabPos);
    }

    /**
     * 选择当前的 Tab
     * @param tabIndex 第几个选项卡被点击
     * @param view     被点击的 TextView
     */
    private void onTabClicked(int tabIndex, View view){
        // 已经选中
        if (currentTabPos == tabIndex) {
            return;
        }
        // assign=false keeps currentTabPos on the previous tab, so setCurrentTab can deselect that
        // label before moving to tabIndex.
        setCurrentTab(false, tabIndex);
    }

    /**
     * 刷新当前的 Tab 时，动画
     * @param assign  是否指派 {@link #currentTabPos}
     * @param nextSel 下个需要选择的 tab
     */
    private void setCurrentTab(boolean assign, int nextSel){
        if(assign) {
            this.currentTabPos = nextSel;
        }


        // currentTabPos must be 0-3 here. When assign was true, both references point to one view,
        // which ends up selected.
        TextView tvLast = tabViews[currentTabPos];
        TextView tvCur = tabViews[nextSel];

        tvLast.setSelected(false);
        tvCur.setSelected(true);

        // Running animators are cancelled before new ones fill the slots. The five-slot array is
        // created only once.
        cancelAnimators();
        animators = animators == null ? new ObjectAnimator[5] : animators;
        animateTab(0, 1, tvLast, false);
        animateTab(2, 3, tvCur, true);
        // The target centres the indicator under the new label: label x + half the label width -
        // half the indicator width. For example, a label at x=200 that is 100 wide, with a 40-wide
        // indicator, gives 200+50-20=230. The duration is 0 while the indicator is still at x=0,
        // so the first placement jumps instead of sliding.
        animators[4] = ObjectAnimator.ofFloat(
                indicatorView,
                "translationX",
                indicatorView.getX(),
                tabViews[nextSel].getX() + (tabViews[nextSel].getRight() - tabViews[nextSel].getLeft()) / 2 - indicatorView.getWidth() / 2)
                .setDuration(indicatorView.getX() == 0 ? 0 : 300);
        animators[4].start();

        tabPager.switchTo(nextSel);
        // Set after the switch in both modes, so currentTabPos always ends as nextSel.
        this.currentTabPos = nextSel;
    }

    /**
     * Tab 的缩放动画
     * @param scaleXIndex     X 动画 ObjectAnimator 在 {@link #animators} 中的位置
     * @param scaleYIndex     Y 动画 ObjectAnimator 在 {@link #animators} 中的位置
     * @param view            需要缩放的 TextView
     * @param shouldBackward  是否放大到 1.1 倍（选中的 tab）
     */
    private void animateTab(int scaleXIndex, int scaleYIndex, TextView view, boolean shouldBackward) {
        if (null == view)
            return;
        // The selected label scales from 1 to 1.1 and the other from 1 to 1, which resets it. The
        // duration follows the same zero-x rule as the indicator.
        animators[scaleXIndex] = ObjectAnimator.ofFloat(view, "scaleX", 1f, shouldBackward ? 1.1f : 1f)
                .setDuration(indicatorView.getX() == 0 ? 0 : 300);
        animators[scaleXIndex].start();

        animators[scaleYIndex] = ObjectAnimator.ofFloat(view, "scaleY", 1f, shouldBackward ? 1.1f : 1f)
                .setDuration(indicatorView.getX() == 0 ? 0 : 300);
        animators[scaleYIndex].start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus gain only, applying the current currentTabPos with assign=true.
        if(hasFocus && pendingInitialSelect) {
            pendingInitialSelect = false;
            setCurrentTab(true, currentTabPos);
        }
    }
}
