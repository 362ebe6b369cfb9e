/*
 * Shows the user's published activities in a five-tab list, one card each with image, title,
 * address, price, time, status and counts of sign-ups, comments and followers. Tapping the sign-up
 * count opens RosterActivity with the activity id and title. Tapping the comment count opens
 * CommentManagerActivity with the id. Tapping elsewhere on the card opens ActivityManagerActivity,
 * except when the status is DELETE, where only a toast appears. The rows come from
 * MyPublishPresent.
 */
package com.soldalin.party.ui.module.manager;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.constant.ActivityStatus;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.AttentionDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseTabListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ToastUtils;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 我发布的
 */

@RequiresPresenter(MyPublishPresent.class)
public class MyPublishActivity extends BaseTabListActivity<ActivityItem, MyPublishPresent> {


    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_my_publish,null);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_my_publish);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<ActivityItem> items) {
        return new CommonAdapter<ActivityItem>(this,R.layout.item_my_activity,items) {

            private void openRoster(ActivityItem item ,View v){
                // RosterActivity.createArguments puts the id and title under the keys the roster
                // screen reads back in onRestoreBundle.
                ActivityNavigator.startActivityWithBundle(context,RosterActivity.class,RosterActivity.createArguments(item.id,item.title));
            }

            private void openComments(ActivityItem item,View v){
                // CommentManagerActivity.createArguments stores the id under the key its
                // onRestoreBundle expects.
                ActivityNavigator.startActivityWithBundle(context, CommentManagerActivity.class, CommentManagerActivity.createArguments(item.id));
            }

            private void openActivityManager(ActivityItem item , View v){
                if(ActivityStatus.DELETE.isStatus(item)){
                    //若果时已删除，则不能编辑活动
                    ToastUtils.showToast(R.string.tip_activity_delete);
                    return;
                }
                // The manager screen is launched from the activity itself rather than from the
                // adapter's context.
                ActivityNavigator.startActivityWithBundle(MyPublishActivity.this, ActivityManagerActivity.class, ActivityManagerActivity.buildArgs(item.id));
            }

            @Override
            protected void convert(ViewHolder holder, ActivityItem item, int pos) {
                ImageLoader.loadActivityImageSmall(context,(ImageView) holder.getView(R.id.ivImage),item.imgUrl);
                holder.setText(R.id.tvTitle,item.title);
                holder.setText(R.id.tvAddress,item.getAddress());
                holder.setText(R.id.tvPrice,item.getPrice());
                holder.setText(R.id.tvTime,item.getTimeType3());

                TextView tvStatus = (TextView) holder.getView(R.id.tvStatus);
                item.setActivityStatus(tvStatus, true);

                // Each count is formatted into a localized pattern fetched through
                // AppHolder.getString2.
                holder.setText(R.id.tvSignCount,String.format(AppHolder.getString2(R.string.my_activity_sign_num), item.signNum));
                holder.setText(R.id.tvCommentCount,String.format(AppHolder.getString2(R.string.my_activity_comment), item.commentNum));
                holder.setText(R.id.tvAttentionCount,String.format(AppHolder.getString2(R.string.my_activity_attention), item.followNum));

                // Listeners are set again on every bind, so a recycled view always acts on the
                // item it currently shows.
                holder.setOnClickListener(R.id.rlSignCount,v -> openRoster(item,v));

                holder.setOnClickListener(R.id.rlCommentCount,v -> openComments(item,v));

                // The whole card opens the manager screen, while the two count areas have their
                // own listeners.
                holder.getConvertView().setOnClickListener(v -> openActivityManager(item,v));
            }
        };
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new AttentionDividerItemDecoration());
    }

    @Override
    public int[] getTabIds() {
        // Five tab views. MyPublishPresent passes the tab index it receives straight to the
        // loader.
        int[] ids = {R.id.tvAll,R.id.tvOngoing,R.id.tvOver,R.id.tvCheckingFail,R.id.tvSigning};
        return ids;
    }

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig) {
        return R.id.flContent;
    }

    @Override
    public int getIndicatorId() {
        return R.id.indicator;
    }
}
