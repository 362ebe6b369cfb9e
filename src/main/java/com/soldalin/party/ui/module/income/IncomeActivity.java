/*
 * Shows the user's balance and pending-settlement amounts, loaded by IncomePresent. It links to
 * the balance list, a help page, withdrawals and the settlement list. Withdrawals and the
 * settlement list are started for a result. A successful withdrawal reloads everything, while the
 * settlement list returns its amount in an extra, so only that text changes. As on the detail
 * screens, initData creates the LoadingHelper before initViews shows it and starts the load.
 */
package com.soldalin.party.ui.module.income;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.IncomeInfo;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.NumberFormatter;

import nucleus.factory.RequiresPresenter;

/**
 * Description: 我的收入
 */

@RequiresPresenter(IncomePresent.class)
public class IncomeActivity extends BaseActivity<IncomePresent> {

    private TextView balanceText;
    private TextView settleText;

    private LoadingHelper loadingController;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_my_income, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        loadingController.showLoading();
        getPresenter().loadIncome();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_my_income);
        config.setRightTextRes(R.string.income_detail);
        // The right-hand title text opens the balance list.
        config.setRightClickListener(view -> onDetailClick(view));
    }

    private void onDetailClick(View view) {
        ActivityNavigator.startActivity(this, BalanceListActivity.class);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        balanceText = (TextView) findViewById2(R.id.tvMoney);
        settleText = (TextView) findViewById2(R.id.tvSettleMoney);
        loadingController = new LoadingHelper(view, new LoadingListener() {
            @Override
            public void onRetry() {
                loadingController.showLoading();
                getPresenter().loadIncome();
            }
        });
    }

    @Override
    protected void initListeners() {
        // Each stream emits once per tap on the view with that id, and each handler opens a
        // different screen.
        clicksById(R.id.ivHelpExplain).subscribe(this::onHelpClick);
        clicksById(R.id.tvWithdrawals).subscribe(this::onWithdrawClick);
        clicksById(R.id.llSettle).subscribe(this::onSettleClick);
    }

    private void onHelpClick(Void aVoid) {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArgsFull(getString(R.string.income_help), "https://api.events.example/Public/static/help/index.html#q27", false));
    }

    private void onWithdrawClick(Void aVoid) {
        // Request code 273 ties this launch to the full-reload branch in onActivityResult. No
        // arguments bundle is passed.
        ActivityNavigator.startActivityWithBundleForResult(this, WithdrawalsActivity.class, null, 273);
    }

    private void onSettleClick(Void aVoid) {
        // Request code 546 ties this launch to the settlement branch. buildArguments(null) leaves
        // the id empty, which SettleListPresent turns into a null filter, so the list is
        // unfiltered.
        ActivityNavigator.startActivityWithBundleForResult(this, SettleListActivity.class, SettleListActivity.buildArguments(null), 546);
    }

    public void showIncome(IncomeInfo incomeInfo) {
        loadingController.showContent();
        // Both amounts are put into the same income_rmb_money format string, as returned by
        // getBalance and getStaySettle.
        balanceText.setText(String.format(getString(R.string.income_rmb_money), incomeInfo.getBalance()));
        settleText.setText(String.format(getString(R.string.income_rmb_money), incomeInfo.getStaySettle()));
    }

    public void showError(ErrorThrowable error) {
        loadingController.showError(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK, so a cancelled child screen leaves the shown values
        // alone. In the 546 branch a missing "settlement" extra reads as 0, and the amount goes
        // through formatTwoDecimals before filling the same format string.
        if(resultCode == RESULT_OK && requestCode == 273){
            // 设置成功 页面刷新
            loadingController.showLoading();
            getPresenter().loadIncome();
        }else if(resultCode == RESULT_OK && requestCode == 546){
            // 更新结算的数值 
            settleText.setText(String.format(getString(R.string.income_rmb_money), NumberFormatter.formatTwoDecimals(data.getDoubleExtra("settlement", 0d))));
        }
    }
}
