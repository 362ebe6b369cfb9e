/*
 * Shows the user's followed places as a paged list, driven by BaseListFragment and
 * AttentionPlacePresent. Each row shows a rounded image, the place name and an optional
 * description. Tapping the row opens the place detail screen with the place id. Tapping delete
 * shows a loading indicator and asks the presenter to unfollow; the presenter hides the indicator
 * and, on success, removes the row at the position captured when the row was bound. The list goes
 * into flContent under the ATTENTION_PLACE scene and gets a divider decoration.
 */
package com.soldalin.party.ui.module.attention;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.Place;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.divider.AttentionDividerItemDecoration;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailPlaceActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 场所关注列表
 */

@RequiresPresenter(AttentionPlacePresent.class)
public class AttentionPlaceFragment extends BaseListFragment<Place,AttentionPlacePresent> {


    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<Place> datas) {
        CommonAdapter<Place> adapter = new CommonAdapter<Place>(getContext(), R.layout.item_attention_place, datas) {
            @Override
            protected void convert(ViewHolder holder, Place place, int position) {
                // The view is cast to ImageView because the loader takes that type, and the
                // adapter's own context field is used.
                ImageLoader.loadPlaceRounded(context, (ImageView) holder.getView(R.id.ivImage), place.imgUrl);
                holder.setText(R.id.tvTitle,place.name);
                // TextUtils.isEmpty is true for both null and an empty string, so the description
                // row is hidden in either case; the text is still set afterwards.
                holder.setVisible(R.id.tvDesc,!TextUtils.isEmpty(place.desc));
                holder.setText(R.id.tvDesc,place.desc);
                holder.setOnClickListener(R.id.tvDelete,(v)->{
                    // The position is the one captured at bind time and becomes the index the
                    // presenter removes after a successful unfollow.
                    onDeleteClicked(place,position,v);
                });
                holder.setOnClickListener(R.id.rlRoot,(v)->{
                    onItemClicked(place,v);
                });
            }

            private void onItemClicked(Place place,View v) {
                // The detail screen gets a bundle that holds only the place id, built by
                // BaseHeaderAndListActivity.idBundle.
                ActivityNavigator.startActivityWithBundle(context, DetailPlaceActivity.class, BaseHeaderAndListActivity.idBundle(place.id));
            }
        };
        return adapter;
    }


    private void onDeleteClicked(Place place, int position, View v) {
        // The indicator shown here is hidden by the presenter on both success and error.
        showLoading();
        getPresenter().unfollow(place.id,position);
    }

    @Override
    public int getLayoutId() {
        // The list is not part of this layout; it goes into the container returned by getStubId.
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
        // The ATTENTION_PLACE scene is stored on the config, and flContent is returned as the
        // container for the list.
        listLayoutConfig.setScene(Scene.ATTENTION_PLACE);
        return R.id.flContent;
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        // A divider decoration is added to each row once the RecyclerView exists.
        recyclerView.addItemDecoration(new AttentionDividerItemDecoration());
    }
}
