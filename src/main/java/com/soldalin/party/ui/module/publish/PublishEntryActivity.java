/*
 * Lists the publish entry options, each with an icon, name, description and optional hint,
 * followed by a "more" footer. Tapping an item commits an event carrying the item's id, and opens
 * the item's page when isJumpPage() holds. The footer asks the presenter for the next page and
 * reloads the list. When the presenter reports the last page, the footer is hidden.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.ActivityEntryItem;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ParamsBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PublishEntryPresent.class)
public class PublishEntryActivity extends BaseListActivity<ActivityEntryItem, PublishEntryPresent> {
    @Override
    public int getStubId(ListLayoutConfig config) {
        // Pull-to-refresh and load-more are both off; paging is driven by the footer instead.
        config.setRefreshAndLoadMore(false, false);
        return R.id.flContent;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_list, null);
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
    public void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_publish_party);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<ActivityEntryItem> data) {
        CommonAdapter adapter = new CommonAdapter<ActivityEntryItem>(this, R.layout.item_publish_entry, data) {
            private void onItemClick(ActivityEntryItem item, View v) {
                ParamsBuilder.create(R.string.mta_publish_entry_click, item.id).commit();
                if (item.isJumpPage()) {
                    ActivityNavigator.openPage(context, item.page);
                }
            }

            @Override
            protected void convert(ViewHolder holder, ActivityEntryItem item, int pos) {
                ImageLoader.loadImage(context, (ImageView) holder.getView(R.id.ivIcon), item.img);
                holder.setText(R.id.tvName, item.name);
                holder.setText(R.id.tvDesc, item.desc);
                // The hint view shows only when the hint text is non-empty.
                holder.setVisible(R.id.tvHint, !TextUtils.isEmpty(item.hint));
                holder.setText(R.id.tvHint, item.hint);
                holder.setOnClickListener(R.id.rlContent, v -> onItemClick(item, v));
            }
        };


        // The footer is added through a wrapper, so the wrapper, not the CommonAdapter, is
        // returned to the list.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        View moreFooterView = LayoutInflater.from(this).inflate(R.layout.footer_activity_entry_more, recyclerView, false);
        moreFooterView.setOnClickListener(v -> onMoreClick(v));
        // Called by the presenter once there are no further pages; hiding the footer stops further
        // page requests from the list.
        getPresenter().setPageEndListener(() -> moreFooterView.setVisibility(View.GONE));
        wrapper.addFootView(moreFooterView);
        return wrapper;
    }

    private void onMoreClick(View v) {
        getPresenter().nextPage();
        reload(true);
    }
}
