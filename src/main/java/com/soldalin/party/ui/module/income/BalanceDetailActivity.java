/*
 * Shows one balance-change record. The id from the launch bundle is copied into the presenter, and
 * the loading view stays up while the presenter fetches the record. The presenter then calls back
 * into showRecord or showError. initData must run before initViews, because initViews uses the
 * LoadingHelper that initData creates. The retry listener repeats the same show-loading-then-load
 * pair.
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
 * Description: 余额变动详情
 */
@RequiresPresenter(BalanceDetailPresent.class)
public class BalanceDetailActivity extends BaseActivity<BalanceDetailPresent>{

    private TextView accountText;
    private TextView moneyText;
    private TextView typeText;
    private TextView descText;
    private TextView timeText;
    private TextView orderText;

    private LoadingHelper loadingController;
    
    /**
     * Packs the record id under the key "id", which is the key onRestoreBundle reads back. A
     * caller that builds the bundle another way must use the same key.
     */
    public static Bundle buildArguments(String id){
        return BundleBuilder.ofString("id", id).getBundle();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.activity_balance_detail, null);
    }

    @Override
    public void onRestoreBundle(Bundle args) {
        // Writes straight into the presenter's saved id field, so loadDetail already has it when
        // initViews runs.
        getPresenter().id = args.getString("id");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        loadingController.showLoading();
        getPresenter().loadDetail();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_balance_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        accountText = (TextView) findViewById2(R.id.tvAccount);
        moneyText = (TextView) findViewById2(R.id.tvMoney);
        typeText = (TextView) findViewById2(R.id.tvType);
        descText = (TextView) findViewById2(R.id.tvDesc);
        timeText = (TextView) findViewById2(R.id.tvTime);
        orderText = (TextView) findViewById2(R.id.tvOrder);
        // The retry callback first puts the helper back into its loading state, then asks the
        // presenter for the same record again.
        loadingController = new LoadingHelper(view, new LoadingListener() {
            @Override
            public void onRetry() {
                loadingController.showLoading();
                getPresenter().loadDetail();
            }
        });
    }

    /**
     * Called by the presenter with the fetched record. The single isPay flag picks the outgoing or
     * incoming account label and also sets the amount view's selected state, so the two always
     * agree.
     */
    public void showRecord(RecordInfo recordInfo){
        loadingController.showContent();
        loadingController.showContent();
        accountText.setText(recordInfo.isPay() ? R.string.income_account_out :  R.string.income_account_in);
        moneyText.setText(recordInfo.price);
        moneyText.setSelected(recordInfo.isPay());
        typeText.setText(recordInfo.typeName);
        descText.setText(recordInfo.desc);
        timeText.setText(recordInfo.getDetailTime());
        orderText.setText(recordInfo.number);
    }

    /**
     * Passes the error to the LoadingHelper. The retry listener created in initData is how the
     * screen gets back to loading.
     */
    public void showError(ErrorThrowable error) {
        loadingController.showError(error);
    }
}
