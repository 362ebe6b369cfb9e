/*
 * Shows the user's followed activities as a paged list, with loading and paging left to
 * BaseListFragment and the AttentionActivityPresent presenter named in the annotation. Each row
 * shows the activity's image, title, address, time, price and status. Tapping the row opens the
 * detail screen. Tapping delete shows a loading indicator and asks the presenter to unfollow; the
 * presenter then hides the indicator and, on success, removes the row. The list sits in the
 * flContent container under the ATTENTION_ACTIVITY scene, with a divider decoration added once the
 * RecyclerView is ready.
 */
package com.soldalin.party.ui.module.attention;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.divider.AttentionDividerItemDecoration;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 关注的活动
 */
@RequiresPresenter(AttentionActivityPresent.class)
public class AttentionActivityFragment extends BaseListFragment<ActivityItem,AttentionActivityPresent> {

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<ActivityItem> datas) {

        // Rows are bound straight from the datas list handed in by the base class, and convert
        // runs once for each row that is bound.
        CommonAdapter<ActivityItem> adapter = new CommonAdapter<ActivityItem>(getContext(),R.layout.item_attention_activity,datas) {
            @Override
            protected void convert(ViewHolder holder, ActivityItem activity, int position) {
                ImageLoader.loadActivityImageSmall(getContext(), holder.getView(R.id.ivImage), activity.imgUrl);
                holder.setText(R.id.tvTitle,activity.title);
                holder.setText(R.id.tvAddress,activity.getAddress());
                holder.setText(R.id.tvTime,activity.getTimeType3());
                holder.setText(R.id.tvPrice, activity.getPrice());
                // The item sets its own status text on the tvStatus view; false is passed as the
                // second argument here.
                activity.setActivityStatus(holder.getView(R.id.tvStatus),false);
                // The position is the one captured when this row was bound, and it goes to the
                // presenter, which removes exactly one item at that index once the unfollow
                // succeeds.
                holder.setOnClickListener(R.id.tvDelete,(v)->{
                    onDeleteClicked(activity,position,v);
                });
                holder.setOnClickListener(R.id.rlRoot,(v)->{
                    onItemClicked(activity,v);
                });
            }
        };
        return adapter;
    }

    @Override
    public int getLayoutId() {
        // The generic list layout is reused; the list itself is placed in the container returned
        // by getStubId.
        return R.layout.activity_base_list;
    }

    @Override
    protected void initViews(View root) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    private void onDeleteClicked(ActivityItem activity, int position, View v) {
        // The loading indicator is shown before the request starts, and both the success and the
        // error handler in the presenter hide it again.
        showLoading();
        getPresenter().unfollow(activity.id,position);
    }


    private void onItemClicked(ActivityItem activity,View v) {
        // The detail screen receives only the activity id, packed by DetailActivity.createArgs.
        ActivityNavigator.startActivityWithBundle(getContext(), DetailActivity.class,DetailActivity.createArgs(activity.id));
    }

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig) {
        // As a side effect, the scene is stored on the config passed in; the returned id is the
        // container that holds the list.
        listLayoutConfig.setScene(Scene.ATTENTION_ACTIVITY);
        return R.id.flContent;
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        // Runs once the RecyclerView exists, so the decoration is attached to the live list.
        recyclerView.addItemDecoration(new AttentionDividerItemDecoration());
    }
}
