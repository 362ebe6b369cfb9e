/*
 * Lists tags that match a search keyword, page by page, with each tag name highlighted. The
 * keyword travels from buildArguments through the shared "key" entry to onRestoreBundle, which
 * stores it in the MoreTagPresent presenter. The presenter both loads pages with it and supplies
 * it for highlighting. Rows have no image, and tapping a row opens DetailTagActivity with the
 * tag's id.
 */
package com.soldalin.party.ui.module.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.Tag;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.SpaceDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailTagActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.TextHighlighter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MoreTagPresent.class)
public class MoreTagActivity extends BaseListActivity<Tag, MoreTagPresent> {

    /**
     * Must use the same "key" name that onRestoreBundle reads, or the presenter ends up with a
     * null keyword.
     */
    public static Bundle buildArguments(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        return bundle;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so attaching the view is left to the caller.
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // A missing "key" gives null here, and that null then drives both loading and
        // highlighting.
        getPresenter().setKeyword(bundle.getString("key"));
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.search_more_tag);
    }



    @Override
    public int getStubId(ListLayoutConfig config) {
        // The config argument is unused, and the list always goes into the flContent container.
        return R.id.flContent;
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView rv, List<Tag> datas) {
        return new CommonAdapter<Tag>(this, R.layout.item_search_tag, datas) {

            @Override
            protected void convert(ViewHolder holder, Tag tag, int position) {
                // The presenter's keyword is read at bind time, so highlighting follows its
                // current or restored value.
                holder.setText(R.id.tvTag, TextHighlighter.highlightWithDefaultColor(tag.name, getPresenter().keyword));

                // Setting the listener on every bind keeps recycled rows pointing at the tag they
                // now show.
                holder.getConvertView().setOnClickListener(v -> openTagDetail(tag,v));
            }

            private void openTagDetail(Tag tag, View v) {
                ActivityNavigator.startActivityWithBundle(MoreTagActivity.this, DetailTagActivity.class, BaseHeaderAndListActivity.idBundle(tag.id));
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
