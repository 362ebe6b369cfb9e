/*
 * Shows one activity's income: a balance, an amount awaiting settlement and an amount already
 * settled. The activity id arrives in the "aId" extra written by buildArgs and is handed to the
 * presenter, which loads the income and calls back showIncome or showError. A LoadingHelper over
 * the whole view shows a loading state until the result arrives and offers a retry that loads
 * again. The settlement row opens SettleListActivity for a result, and the amount it returns
 * replaces the awaiting figure without a reload.
 */
package com.soldalin.party.ui.module.manager;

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
import com.soldalin.party.ui.module.income.SettleListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.NumberFormatter;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ActivityIncomePresent.class)
public class ActivityIncomeActivity extends BaseActivity<ActivityIncomePresent> {
    private TextView balanceView;
    private TextView staySettleView;
    private TextView hasSettleView;
    private LoadingHelper loadingHelper;

    public static Bundle buildArgs(String aId) {
        // The key "aId" must match the one onRestoreBundle reads.
        return BundleBuilder.ofString("aId", aId).getBundle();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_activity_income, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // The presenter needs aId before loadIncome runs, because the income request is made with
        // it.
        getPresenter().aId = bundle.getString("aId");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // loadingHelper is created in initData, so initData must run before this method.
        loadingHelper.showLoading();
        getPresenter().loadIncome();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        titleBarConfig.setLayout(ImageStringStringTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.title_activity_income);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View wholeView) {
        balanceView = findViewById2(R.id.tvMoney);
        hasSettleView = findViewById2(R.id.tvHasSettleMoney);
        staySettleView = findViewById2(R.id.tvSettleMoney);
        // The retry repeats the first load: it shows the loading state, then asks the presenter
        // again.
        loadingHelper = new LoadingHelper(wholeView, new LoadingListener() {
            @Override
            public void onRetry() {
                loadingHelper.showLoading();
                getPresenter().loadIncome();
            }
        });
    }

    @Override
    protected void initListeners() {
        clicksById(R.id.ivHelpExplain).subscribe(this::onHelpClick);
        clicksById(R.id.llSettle).subscribe(this::onSettleClick);
    }

    private void onHelpClick(Void aVoid) {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class,
                WebActivity.createArgsFull(getString(R.string.income_help),
                        "https://api.party-events.example/Public/static/help/index.html#q29", false));
    }

    private void onSettleClick(Void aVoid) {
        // 546 is the request code that onActivityResult checks to pick up the settlement result.
        ActivityNavigator.startActivityWithBundleForResult(this, SettleListActivity.class,
                SettleListActivity.buildArguments(getPresenter().aId), 546);
    }

    public void showIncome(IncomeInfo info) {
        // The content is shown first. Then each of the three figures is filled into the same
        // income_rmb_money format string, one value from IncomeInfo each.
        loadingHelper.showContent();
        balanceView.setText(String.format(getString(R.string.income_rmb_money), info.getBalance()));
        staySettleView.setText(String.format(getString(R.string.income_rmb_money), info.getStaySettle()));
        hasSettleView.setText(String.format(getString(R.string.income_rmb_money), info.getHasSettle()));
    }

    public void showError(ErrorThrowable error) {
        loadingHelper.showError(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 546 changes anything. The "settlement" double
        // defaults to 0.0 when the extra is missing and is formatted by NumberFormatter before
        // going into the same format string. Only the awaiting-settlement view changes; the
        // balance and settled figures keep the values last loaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == 546) {
                staySettleView.setText(String.format(getString(R.string.income_rmb_money), NumberFormatter.formatTwoDecimals(data.getDoubleExtra("settlement", 0.0))));
            }
        }
    }
}
