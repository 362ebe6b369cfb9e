/*
 * Shows activity entries one page at a time, moving to later pages when the user taps a footer
 * rather than through pull-to-refresh or load-more. createAdapter wraps a CommonAdapter in a
 * HeaderAndFooterWrapper whose footer advances the presenter's page and reloads. The presenter
 * hides that footer through the last-page listener once the final page is reached. Tapping an
 * entry records a click event and, when the item asks for it, opens its page.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.ActivityEntryItem;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ParamsBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 活动入口
 */
@RequiresPresenter(ActivityEntryPresent.class)
public class ActivityEntryActivity extends BaseListActivity<ActivityEntryItem, ActivityEntryPresent> {
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View fragRoot) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    public void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_my_publish);
    }


    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<ActivityEntryItem> dataList) {
        CommonAdapter<ActivityEntryItem> adapter = new CommonAdapter<ActivityEntryItem>(this,R.layout.item_activity_entry,dataList) {
            @Override
            protected void convert(final ViewHolder holder, final ActivityEntryItem item, int position) {
                ImageLoader.loadImage(context, (ImageView) holder.getView(R.id.ivIcon), item.img);
                holder.setText(R.id.tvName,item.name);
                holder.setOnClickListener(R.id.llContent,v->onItemClick(item,v));
            }

            private void onItemClick(ActivityEntryItem item,View v){
                // The click event is sent for every tapped item, whether or not it opens a page.
                ParamsBuilder.create(R.string.mta_activity_entry_click,item.id).commit();
                if (item.isJumpPage()){
                    ActivityNavigator.openPage(context, item.page);
                }
            }
        };
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        View foot = LayoutInflater.from(this).inflate(R.layout.footer_activity_entry_more,recyclerView,false);
        foot.setOnClickListener(v->onFooterClick(v));
        // If the presenter filters a result before this listener is set, that result cannot hide
        // the footer, since filterPage skips a null listener.
        getPresenter().setLastPageListener(()->foot.setVisibility(View.GONE));
        wrapper.addFootView(foot);
        return wrapper;
    }
    private void onFooterClick(View foot){
        // The page number must rise before reload so that the next load filters for the new page.
        getPresenter().nextPage();
        reload(true);
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // Refresh and load-more are both off, so paging here goes through the footer.
        config.setRefreshAndLoadMore(false,false);
        return R.id.flContent;
    }

}
