/*
 * Lists Roster entries; each row shows title, nickname, ticket name, time, avatar and a ticket
 * state styled by TicketStatus. Tapping a row opens RosterDetailActivity with request code 2.
 * Tapping the title logs a named event and opens DetailActivity for that roster's activityId. When
 * RosterDetailActivity returns RESULT_OK for code 2, onActivityResult shows loading and reloads
 * the list. BaseListFragment drives the list, and the overrides here choose the layout and the
 * container id.
 */
package com.soldalin.party.ui.module.mine;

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

@RequiresPresenter(CheckRefundPresent.class)
public class CheckRefundFragment extends BaseListFragment<Roster, CheckRefundPresent> {

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView listContent,final List<Roster> list) {
        // Binds each Roster in the given list to R.layout.item_check_sign.
        return new CommonAdapter<Roster>(getActivity(), R.layout.item_check_sign, list){
            @Override
            protected void convert(ViewHolder holder, final Roster roster, int position) {
                holder.setText(R.id.tvTitle,roster.title);
                holder.setText(R.id.tvName,roster.nickname);
                holder.setText(R.id.tvType,roster.ticketName);
                holder.setText(R.id.tvTime,roster.getTimeType4());
                ImageLoader.loadAvatar(context,(ImageView) holder.getView(R.id.imHead),roster.avatar);
	            // The state text uses ticketStatus together with isTimeOut, so the same status can
	            // show differently once timed out.
	            TicketStatus.setTextStyle(context, (TextView) holder.getView(R.id.tvState),roster.ticketStatus,roster.isTimeOut());
                // A tap on the title goes to its own listener; a tap anywhere else on the row
                // opens the roster detail.
                holder.getConvertView().setOnClickListener(v -> openRosterDetail(roster, v));
                holder.setOnClickListener(R.id.tvTitle, v -> openActivityDetail(roster, v));
            }

            // 请求码 2：报名详情页
            private void openRosterDetail(Roster roster, View v) {
                // Started from the fragment so the result reaches this fragment's
                // onActivityResult, where code 2 is matched.
                ActivityNavigator.startActivityFromFragment(CheckRefundFragment.this,
                        RosterDetailActivity.class,
                        RosterDetailActivity.createArguments(roster),
                        2);
            }

            private void openActivityDetail(Roster roster, View v) {
                // Logs "applyAuth_myActive_click" before opening the detail; no result is expected
                // from DetailActivity.
                ParamsBuilder.createNamed("applyAuth_myActive_click").commit();
                ActivityNavigator.startActivityWithBundle(CheckRefundFragment.this.getActivity(), DetailActivity.class, DetailActivity.createArgs(roster.activityId));
            }
        };
    }

    @Override
    protected void initState(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public int getStubId(ListLayoutConfig layoutConfig) {
        // The list content goes into the flContent view of activity_base_list.
        return R.id.flContent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; only a successful return from the roster detail (code 2) reloads the
        // list.
        if (resultCode == -1 && requestCode == 2) {
            showLoading();
            reload(false);
        }
    }
}
