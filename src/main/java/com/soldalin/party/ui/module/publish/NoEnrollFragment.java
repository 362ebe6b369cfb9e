/*
 * Shows the no-sign-up mode with a free or charged choice that is written straight to the party in
 * PublishDataManager. The fragment has its own row of three tab labels, marks index 1 as selected,
 * and forwards taps to EnrollSetActivity.selectType; the cast only holds when that activity is the
 * host. initState shows the party's current free flag.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseFragment;

/**
 * Function:无需报名
 */
public class NoEnrollFragment extends BaseFragment {
    private TextView[] tabViews = new TextView[3];
    private TextView freeView;//免费
    private TextView chargeView; //收费
    @Override
    protected void initViews(View fragRoot) {
        tabViews[0] = (TextView) findView(R.id.tvOnlineEnroll);
        tabViews[1] = (TextView) findView(R.id.tvNoEnroll);
        tabViews[2] = (TextView) findView(R.id.tvOtherEnroll);
        tabViews[1].setSelected(true);
        freeView = (TextView) findView(R.id.tvFree);
        chargeView = (TextView) findView(R.id.tvCharge);

    }

    @Override
    protected void initData() {
        freeView.setOnClickListener(v -> onFreeClick(v));
        chargeView.setOnClickListener(v -> onChargeClick(v));
        for (int i = 0;i<tabViews.length;i++){
            // A final copy gives each lambda its own tab index.
            final int index = i;
            tabViews[i].setOnClickListener(v -> onTabClick(index,v));
        }
    }

    private void onTabClick(int index,View v){
        if (getActivity()!=null){
            ((EnrollSetActivity)getActivity()).selectType(index);
        }
    }
    private void onFreeClick(View v){
          setFree(true);
    }
    private void onChargeClick(View v){
        setFree(false);
    }
    private void setFree(boolean value){
        // Only one of the two labels is selected at a time, and the party's flag is written on
        // every call, including the one from initState.
        chargeView.setSelected(!value);
        freeView.setSelected(value);
        PublishDataManager.getInstance().getPublishParty().setFree(value);
    }
    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_no_enroll, null);
    }


    @Override
    protected void initState(Bundle savedInstanceState) {
        setFree(PublishDataManager.getInstance().getPublishParty().isFree());
    }
}
