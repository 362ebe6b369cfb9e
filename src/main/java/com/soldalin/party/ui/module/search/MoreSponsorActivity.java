/*
 * Lists sponsors that match a search keyword, page by page, and highlights the keyword in each
 * row's name and description. buildArguments and onRestoreBundle share the "key" entry that
 * carries the keyword to the MoreSponsorPresent presenter. The presenter queries the repository
 * with the keyword, and the adapter reads it back from the presenter on each bind. Tapping a row
 * opens DetailSponsorActivity with that sponsor's id.
 */
package com.soldalin.party.ui.module.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.SpaceDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailSponsorActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.TextHighlighter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MoreSponsorPresent.class)
public class MoreSponsorActivity extends BaseListActivity<Sponsor, MoreSponsorPresent> {

    /**
     * The "key" entry must match what onRestoreBundle reads. Otherwise the keyword arrives as
     * null.
     */
    public static Bundle buildArguments(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        return bundle;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // No parent is given, so the inflated root is returned unattached.
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // If "key" is missing, getString yields null, and that null is used for both the search
        // and the highlighting.
        getPresenter().setKeyword(bundle.getString("key"));
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.search_more_sponsor);
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // Returns the same content container regardless of the config passed in.
        return R.id.flContent;
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView rv, List<Sponsor> datas) {
        return new CommonAdapter<Sponsor>(this, R.layout.item_search_sponsor, datas) {

            @Override
            protected void convert(ViewHolder holder, Sponsor sponsor, int position) {
                // Sponsor images go through their own loader call, unlike the rounded place
                // images.
                ImageLoader.loadSponsorImage(context, (ImageView) holder.getView(R.id.ivImage),
                        sponsor.imgUrl);
                // The highlight keyword comes from the presenter at bind time, so it stays in step
                // with restored presenter state.
                holder.setText(R.id.tvTitle, TextHighlighter.highlightWithDefaultColor(sponsor.name, getPresenter().keyword));
                holder.setText(R.id.tvDesc, TextHighlighter.highlightWithDefaultColor(sponsor.desc, getPresenter().keyword));

                // Each bind replaces the row's listener, so a recycled view opens the sponsor it
                // currently displays.
                holder.getConvertView().setOnClickListener(v -> openSponsorDetail(sponsor,v));
            }

            private void openSponsorDetail(Sponsor sponsor, View v) {
                ActivityNavigator.startActivityWithBundle(MoreSponsorActivity.this, DetailSponsorActivity.class,BaseHeaderAndListActivity.idBundle(sponsor.id));
            }
        };
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new SpaceDividerItemDecoration());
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
}
