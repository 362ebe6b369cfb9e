/*
 * Shows the user's followed tags as a paged list, driven by BaseListFragment and
 * AttentionTagPresent. Each row shows only the tag name. Tapping it opens the tag detail screen
 * with the tag id. Tapping delete shows a loading indicator and asks the presenter to unfollow;
 * the presenter hides the indicator and, on success, drops the row at the position captured when
 * the row was bound. The list sits in flContent under the ATTENTION_TAG scene, with a divider
 * decoration.
 */
package com.soldalin.party.ui.module.attention;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.Tag;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.divider.AttentionDividerItemDecoration;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailTagActivity;
import com.soldalin.party.utils.ActivityNavigator;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 标签关注列表
 */

@RequiresPresenter(AttentionTagPresent.class)
public class AttentionTagFragment extends BaseListFragment<Tag,AttentionTagPresent> {

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<Tag> datas) {
        CommonAdapter<Tag> adapter = new CommonAdapter<Tag>(getContext(), R.layout.item_attention_tag, datas) {
            @Override
            protected void convert(ViewHolder holder, Tag tag, int position) {
                holder.setText(R.id.tvTag,tag.name);
                holder.setOnClickListener(R.id.tvDelete,(v)->{
                    // The position bound here is the index the presenter removes after a
                    // successful unfollow.
                    onDeleteClicked(tag,position,v);
                });
                holder.setOnClickListener(R.id.rlRoot,(v)->{
                    onItemClicked(tag,v);
                });
            }

            private void onItemClicked(Tag tag,View v) {
                // The detail screen gets a bundle that holds only the tag id.
                ActivityNavigator.startActivityWithBundle(context, DetailTagActivity.class,BaseHeaderAndListActivity.idBundle(tag.id));
            }
        };
        return adapter;
    }

    private void onDeleteClicked(Tag tag, int position, View v) {
        // The presenter's success and error handlers both hide this indicator.
        showLoading();
        getPresenter().unfollow(tag.id,position);

    }

    @Override
    public int getLayoutId() {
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

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig) {
        // The ATTENTION_TAG scene is stored on the config, and flContent is returned as the list
        // container.
        listLayoutConfig.setScene(Scene.ATTENTION_TAG);
        return R.id.flContent;
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new AttentionDividerItemDecoration());
    }
}
