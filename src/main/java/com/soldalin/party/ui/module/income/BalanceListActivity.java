/*
 * Lists balance records and opens the detail screen for a tapped row. Loading and paging live in
 * the list base classes, with BalanceListPresent supplying each page. This class only gives the
 * layout, the container id for the list, the row binding and a divider. Each row's id goes through
 * BalanceDetailActivity.buildArguments, so both screens use the same bundle key.
 */
package com.soldalin.party.ui.module.income;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.RecordInfo;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.AttentionDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Description: 余额明细
 */
@RequiresPresenter(BalanceListPresent.class)
public class BalanceListActivity extends BaseListActivity<RecordInfo, BalanceListPresent> {

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_balance_detail);
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // The list is placed into the flContent container of activity_base_list, which
        // createContentView inflates.
        return R.id.flContent;
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<RecordInfo> list) {
        // Row binding mirrors the detail screen: the same isPay flag that picks the detail's
        // account label marks the row's amount as selected.
        return new CommonAdapter<RecordInfo>(this, R.layout.item_balance, list) {
            @Override
            protected void convert(ViewHolder holder, RecordInfo info, int position) {
                holder.setText(R.id.tvName, info.typeName);
                holder.setText(R.id.tvDesc, info.desc);
                holder.setText(R.id.tvMoney, info.price);
                holder.setText(R.id.tvTime, info.getTime());
                holder.setSelected(R.id.tvMoney, info.isPay());

                // The listener is replaced on every bind, so a recycled row opens the record it
                // shows now rather than the one it showed before.
                holder.getConvertView().setOnClickListener(view -> openDetail(info, view));
            }

            private void openDetail(RecordInfo info, View view) {
                // Only the id is passed on; the detail screen fetches the full record itself and
                // does not reuse this row's data.
                ActivityNavigator.startActivityWithBundle(BalanceListActivity.this, BalanceDetailActivity.class, BalanceDetailActivity.buildArguments(info.id));
            }
        };
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        // Added once, when the base class reports the RecyclerView is ready.
        recyclerView.addItemDecoration(new AttentionDividerItemDecoration());
    }
}
