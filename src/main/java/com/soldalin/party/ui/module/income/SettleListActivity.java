/*
 * Lists settlement records, filtered by an optional id from the launch bundle, with the settlement
 * total shown above the list. SettleListPresent fetches that total together with the first page.
 * Whenever the list refreshes or reloads, updateSettlement copies the total into the header text
 * and into the result intent, which IncomeActivity reads under "settlement". Tapping a row opens
 * SettleDetailActivity for that record.
 */
package com.soldalin.party.ui.module.income;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.RecordInfo;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.NumberFormatter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Description: 结算列表
 */
@RequiresPresenter(SettleListPresent.class)
public class SettleListActivity extends BaseListActivity<RecordInfo, SettleListPresent> {

    private TextView moneyText;

    /**
     * Packs the filter id under "id". A null id is allowed and means no filter, because the
     * presenter sends an empty id as null.
     */
    public static Bundle buildArguments(String id){
        return BundleBuilder.ofString("id", id).getBundle();
    }
    
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_settlement, null);
    }

    @Override
    public void onRestoreBundle(Bundle args) {
        // The id lands in the presenter's aId field, which is saved under its own "aId" key.
        getPresenter().aId = args.getString("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_income_settlement);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        moneyText = (TextView) findViewById2(R.id.tvMoney);
    }

    @Override
    protected void initListeners() {
        clicksById(R.id.ivHelpExplain).subscribe(this::onHelpClick);
        
    }

    private void onHelpClick(Void aVoid) {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class,
                WebActivity.createArgsFull(getString(R.string.income_help), 
                        "https://api.events.example/Public/static/help/index.html#q27", 
                        false));
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<RecordInfo> list) {
        return new CommonAdapter<RecordInfo>(this, R.layout.item_settlement, list) {
            @Override
            protected void convert(ViewHolder holder, RecordInfo info, int position) {
                holder.setText(R.id.tvName, info.typeName);
                holder.setText(R.id.tvDesc, info.desc);
                holder.setText(R.id.tvMoney, info.price);
                holder.setText(R.id.tvTime, info.getTime());
                holder.setSelected(R.id.tvMoney, info.isPay());
                // The listener is reset on every bind, so a recycled row opens the record it
                // currently shows.
                holder.getConvertView().setOnClickListener(view -> openDetail(info, view));
            }

            private void openDetail(RecordInfo info, View view) {
                ActivityNavigator.startActivityWithBundle(SettleListActivity.this, SettleDetailActivity.class, SettleDetailActivity.buildArguments(info.id));
            }
        };
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // The list is configured here, before it is built; the returned container is flContent in
        // activity_settlement.
        config.setRefreshAndLoadMore(false, true);
        return R.id.flContent;
    }

    @Override
    public void showRefreshing() {
        // Does not call the base method. It only refreshes the header and result from the
        // presenter's current total.
        updateSettlement();
    }

    @Override
    public void reload(boolean showDialog) {
        // The base reload runs first, then the header and result are updated from the total the
        // presenter holds at that moment.
        super.reload(showDialog);
        updateSettlement();
    }

    // 显示结算金额并回传给上一页
    private void updateSettlement() {
        moneyText.setText(String.format(getString(R.string.income_rmb_money), NumberFormatter.formatTwoDecimals(getPresenter().getSettlement())));
        // The result is set again on every update, so IncomeActivity receives the latest total
        // when this screen finishes. For example, a total of 12.5 is returned as 12.5 and
        // formatted there.
        setResult(RESULT_OK, new Intent().putExtra("settlement", getPresenter().getSettlement()));
    }
}
