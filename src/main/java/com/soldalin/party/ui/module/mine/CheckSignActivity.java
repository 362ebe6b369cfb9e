/*
 * Lists Roster entries for checking sign-in status, with list handling from BaseListActivity and
 * data from CheckSignPresent. Each row shows the title, nickname, ticket name, time, avatar and a
 * styled status. Tapping a row opens RosterDetailActivity with request code 1, and a RESULT_OK
 * reply to that code reloads the list. Tapping a row's title opens DetailActivity for its
 * activityId. The right title-bar text switches to MyPublishActivity and closes this screen.
 */
package com.soldalin.party.ui.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.model.Roster;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.manager.MyPublishActivity;
import com.soldalin.party.ui.module.manager.RosterDetailActivity;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CheckSignPresent.class)
public class CheckSignActivity extends BaseListActivity<Roster,CheckSignPresent>
{

    @Override
    protected void onTitleBarCreated(TitleBarConfig config)
    {
        config.setLayout(ImageStringStringTitleBar.create()).setCenterTextRes(R.string.title_check_sign)
                .setRightTextRes(R.string.mine_activity)
                .setRightClickListener(v -> {
                    // finish runs after the start so this list is removed from the back stack.
                    ActivityNavigator.startActivity(this,MyPublishActivity.class);
                    finish();
                });
    }

    @Override
    public int getStubId(ListLayoutConfig config)
    {
        // The list is placed in the flContent container of activity_base_list.
        return R.id.flContent;
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView view, List<Roster> list)
    {
        return new CommonAdapter<Roster>(this,R.layout.item_check_sign,list){
            @Override
            protected void convert(ViewHolder vh, Roster item, int position)
            {
                vh.setText(R.id.tvTitle,item.title);
                vh.setText(R.id.tvName,item.nickname);
                vh.setText(R.id.tvType,item.ticketName);
                vh.setText(R.id.tvTime,item.getTimeType4());

                ImageLoader.loadAvatar(context,vh.getView(R.id.imHead),item.avatar);
                // The status text is styled from both ticketStatus and whether the item has timed
                // out.
                TicketStatus.setTextStyle(context, vh.getView(R.id.tvState), item.ticketStatus, item.isTimeOut());

                vh.getConvertView().setOnClickListener(v->{
                    // Request code 1 must match the check in onActivityResult, or the list won't
                    // refresh when the detail screen returns.
                    ActivityNavigator.startActivityWithBundleForResult(CheckSignActivity.this,RosterDetailActivity.class
                            ,RosterDetailActivity.createArguments(item),1);
                });

                // tvTitle has its own listener, so a tap on the title opens the activity detail
                // rather than the roster detail.
                vh.setOnClickListener(R.id.tvTitle,v->{
                    ActivityNavigator.startActivityWithBundle(CheckSignActivity.this, DetailActivity.class, DetailActivity.createArgs(item.activityId));
                });
            }
        };
    }

    @Override
    protected View createContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.activity_base_list,null);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a detail screen closed without RESULT_OK, leave the list as it
        // is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // The reload starts again from the first page rather than appending.
            reload(false);
        }
    }
}
