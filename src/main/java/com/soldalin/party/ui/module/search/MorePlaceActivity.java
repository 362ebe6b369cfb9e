/*
 * Shows a paged list of places that match a search keyword, with each match highlighted. A caller
 * builds the start arguments with buildArguments, and onRestoreBundle reads the same "key" entry
 * and hands it to the MorePlacePresent presenter. The presenter uses the keyword to fetch each
 * page, and the adapter reads it back from the presenter to highlight every row it binds. Tapping
 * a row opens DetailPlaceActivity with that place's id.
 */
package com.soldalin.party.ui.module.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.Place;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.SpaceDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailPlaceActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.TextHighlighter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MorePlacePresent.class)
public class MorePlaceActivity extends BaseListActivity<Place, MorePlacePresent> {

    /**
     * Stores the keyword under "key", the entry onRestoreBundle reads back, so renaming one
     * without the other leaves the presenter with a null keyword.
     */
    public static Bundle buildArguments(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        return bundle;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View rootView) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the view is not attached here and is returned for the
        // caller to place.
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // The config is ignored, and the id of the container inside activity_base_list is returned
        // every time.
        return R.id.flContent;
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // Bundle.getString returns null when "key" is absent, and the presenter then searches and
        // highlights with a null keyword.
        getPresenter().setKeyword(bundle.getString("key"));
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.search_more_place);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView rv, List<Place> datas) {
        return new CommonAdapter<Place>(this,R.layout.item_search_place,datas){

            @Override
            protected void convert(ViewHolder holder, Place place, int position) {
                ImageLoader.loadPlaceRounded(context, (ImageView) holder.getView(R.id.ivImage),
                        place.imgUrl);
                // The keyword is read from the presenter on every bind rather than cached, so rows
                // reflect any later setKeyword call or restored state.
                holder.setText(R.id.tvTitle, TextHighlighter.highlightWithDefaultColor(place.name, getPresenter().keyword));
                holder.setText(R.id.tvDesc, TextHighlighter.highlightWithDefaultColor(place.desc, getPresenter().keyword));

                // The listener is set again on every bind, so a recycled row opens the place it
                // now shows, not the one it held before.
                holder.getConvertView().setOnClickListener(v -> openPlaceDetail(place,v));
            }

            private void openPlaceDetail(Place place, View v) {
                ActivityNavigator.startActivityWithBundle(MorePlaceActivity.this, DetailPlaceActivity.class, BaseHeaderAndListActivity.
                        idBundle(place.id));
            }
        };
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new SpaceDividerItemDecoration());
    }
}
