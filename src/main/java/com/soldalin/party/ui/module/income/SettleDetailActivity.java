/*
 * Shows one settlement record. It works like the balance detail screen but has its own layout,
 * title and presenter request. The id from the launch bundle goes into the presenter, initData
 * builds the views and LoadingHelper, and initViews then shows loading and starts the fetch. The
 * presenter answers through showRecord or showError.
 */
package com.soldalin.party.ui.module.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.RecordInfo;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.BundleBuilder;

import nucleus.factory.RequiresPresenter;

/**
 * Description: 结算信息详情
 */
@RequiresPresenter(SettleDetailPresent.class)
public class SettleDetailActivity extends BaseActivity<SettleDetailPresent>{

    private TextView accountText;
    private TextView moneyText;
    private TextView typeText;
    private TextView descText;
    private TextView timeText;
    private TextView orderText;

    private LoadingHelper loadingController;

    /**
     * Packs the record id under the key "id", which onRestoreBundle reads back. SettleListActivity
     * builds its detail launches through this method.
     */
    public static Bundle buildArguments(String id){
        return BundleBuilder.ofString("id", id).getBundle();
    }
    
    @Override
    protected View createContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.activity_settle_detail, null);
    }

    @Override
    public void onRestoreBundle(Bundle args) {
        // Sets the presenter's saved id before initViews calls loadDetail.
        getPresenter().id = args.getString("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        loadingController.showLoading();
        getPresenter().loadDetail();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_settle_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        accountText = (TextView) findViewById2(R.id.tvAccount);
        moneyText = (TextView) findViewById2(R.id.tvMoney);
        typeText = (TextView) findViewById2(R.id.tvType);
        descText = (TextView) findViewById2(R.id.tvDesc);
        timeText = (TextView) findViewById2(R.id.tvTime);
        orderText = (TextView) findViewById2(R.id.tvOrder);
        // The retry callback shows loading again and repeats the same fetch, so one id can be
        // requested any number of times.
        loadingController = new LoadingHelper(view, new LoadingListener() {
            @Override
            public void onRetry() {
                loadingController.showLoading();
                getPresenter().loadDetail();
            }
        });
    }

    /**
     * Leaves recovery to the retry listener set up in initData.
     */
    public void showError(ErrorThrowable error) {
        loadingController.showError(error);
    }

    /**
     * The isPay flag drives both the outgoing or incoming account label and the amount's selected
     * state. The time uses getDetailTime, unlike the list rows, which use getTime.
     */
    public void showRecord(RecordInfo recordInfo) {
        loadingController.showContent();
        
        accountText.setText(recordInfo.isPay() ? R.string.income_account_out :  R.string.income_account_in);
        moneyText.setText(recordInfo.price);
        moneyText.setSelected(recordInfo.isPay());
        typeText.setText(recordInfo.typeName);
        descText.setText(recordInfo.desc);
        timeText.setText(recordInfo.getDetailTime());
        orderText.setText(recordInfo.number);
    }

    @Override
    protected void initListeners() {

    }

}
