/*
 * Shows a list of Roster sign-up entries in the shared list layout, each row showing the title,
 * nickname, ticket name, time, avatar and a status label. Tapping a row opens the roster detail
 * screen for a result with request code 1. A RESULT_OK coming back with that code shows loading
 * and reloads the list. Tapping the title opens the activity detail instead.
 */
package com.soldalin.party.ui.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.Roster;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.manager.RosterDetailActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ParamsBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 审核报名
 */

@RequiresPresenter(CheckSignPresent.class)
public class CheckSignFragment extends BaseListFragment<Roster, CheckSignPresent> {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used in openRosterDetail; other codes and cancelled results
        // leave the list untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            //成功, 刷新数据
            showLoading();
            reload(false);
        }
    }

    /**
     * The three init hooks are empty; the list is set up through getLayoutId, getStubId and
     * createAdapter.
     */
    @Override
    protected void initState(Bundle savedState) {

    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        return R.id.flContent;
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<Roster> datas) {
        return new CommonAdapter<Roster>(getActivity(), R.layout.item_check_sign, datas) {

            @Override
            protected void convert(ViewHolder holder, Roster item, int position) {
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvName, item.nickname);
                holder.setText(R.id.tvType, item.ticketName);
                holder.setText(R.id.tvTime, item.getTimeType4());
                ImageView imHead = holder.getView(R.id.imHead);
                TextView tvState = holder.getView(R.id.tvState);
                ImageLoader.loadAvatar(context, imHead, item.avatar);
                // TicketStatus picks the label from the status and from the timeout flag together.
                TicketStatus.setTextStyle(context, tvState, item.ticketStatus, item.isTimeOut());

                // Listeners are reset on every bind, so a recycled holder always acts on the item
                // at its current position. The title has its own listener, so a tap on the title
                // opens the activity detail and not the roster detail.
                holder.getConvertView().setOnClickListener(view -> openRosterDetail(item, view));
                holder.setOnClickListener(R.id.tvTitle, view -> openActivityDetail(item, view));
            }

            /**
             * 打开用户信息界面，进行审核
             */
            private void openRosterDetail(Roster item, View view) {
                // Started from the fragment with request code 1, so the result returns to this
                // fragment's onActivityResult.
                ActivityNavigator.startActivityFromFragment(CheckSignFragment.this, RosterDetailActivity.class, RosterDetailActivity.createArguments(item), 1);
            }

            /**
             * 打开活动详情
             */
            private void openActivityDetail(Roster item, View view) {
                // Logs a named event before navigating; the view argument is not used.
                ParamsBuilder.createNamed("applyAuth_myActive_click").commit();
                ActivityNavigator.startActivityWithBundle(getActivity(), DetailActivity.class, DetailActivity.createArgs(item.activityId));
            }
        };
    }
}
