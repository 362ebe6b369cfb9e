/*
 * Shows the user's followed sponsors as a paged list, driven by BaseListFragment and
 * AttentionSponsorPresent. Each row shows the sponsor image, name and description. Tapping the row
 * opens the sponsor detail screen with the sponsor id. Tapping delete shows a loading indicator
 * and asks the presenter to unfollow; the presenter hides the indicator and, on success, removes
 * the row at the position captured when the row was bound. The list goes into flContent under the
 * ATTENTION_SPONSOR scene and gets a divider decoration.
 */
package com.soldalin.party.ui.module.attention;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.divider.AttentionDividerItemDecoration;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailSponsorActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 赞助商关注列表
 */

@RequiresPresenter(AttentionSponsorPresent.class)
public class AttentionSponsorFragment extends BaseListFragment<Sponsor,AttentionSponsorPresent> {
    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<Sponsor> datas) {
        CommonAdapter<Sponsor> adapter = new CommonAdapter<Sponsor>(getContext(), R.layout.item_attention_sponsor, datas) {

            @Override
            protected void convert(ViewHolder holder, Sponsor sponsor, int position) {
                // The view is cast to ImageView for the sponsor image loader, and the adapter's
                // context field is used.
                ImageLoader.loadSponsorImage(context, (ImageView) holder.getView(R.id.ivImage), sponsor.imgUrl);
                holder.setText(R.id.tvTitle,sponsor.name);
                // Unlike the place list, the description view stays visible whatever its text.
                holder.setText(R.id.tvDesc,sponsor.desc);
                holder.setOnClickListener(R.id.tvDelete,(v)->{
                    // The position captured at bind time is the index the presenter removes after
                    // a successful unfollow.
                    onDeleteClicked(sponsor,position,v);
                });
                holder.setOnClickListener(R.id.rlRoot,(v)->{
                    onItemClicked(sponsor,v);
                });
            }

            private void onItemClicked(Sponsor sponsor,View v) {
                // The bundle holds only the sponsor id, built by
                // BaseHeaderAndListActivity.idBundle.
                ActivityNavigator.startActivityWithBundle(context, DetailSponsorActivity.class,BaseHeaderAndListActivity.idBundle(sponsor.id));
            }
        };
        return adapter;
    }

    private void onDeleteClicked(Sponsor sponsor, int position, View v) {
        // The presenter hides this indicator on both the success path and the error path.
        showLoading();
        getPresenter().unfollow(sponsor.id,position);
    }

    @Override
    public int getLayoutId() {
        // The shared list layout is used; the list goes into the container named by getStubId.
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
        // The ATTENTION_SPONSOR scene is recorded on the config, and flContent is returned as the
        // list's container.
        listLayoutConfig.setScene(Scene.ATTENTION_SPONSOR);
        return R.id.flContent;
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        // The decoration is attached once the RecyclerView has been created.
        recyclerView.addItemDecoration(new AttentionDividerItemDecoration());
    }
}
