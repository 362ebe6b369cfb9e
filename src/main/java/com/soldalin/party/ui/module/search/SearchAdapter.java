/*
 * Renders the search list. Each SearchItem is drawn by the delegate whose type code it carries: 0
 * header, 16 spacer, 17 hot tags, 18 history entry, 19 clear history, 20 tag, 21 place, 22
 * sponsor, 23 keyword, 24 activity. Rows that lead to a detail screen navigate directly using the
 * item's id. Keyword, history and more-header taps go to four abstract callbacks that the host
 * implements. The shared highlightKeyword, set by the host, marks matches in tag, place, sponsor
 * and activity text, and is itself the text of the keyword row.
 */
package com.soldalin.party.ui.module.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.SearchItem;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.detail.DetailPlaceActivity;
import com.soldalin.party.ui.module.detail.DetailSponsorActivity;
import com.soldalin.party.ui.module.detail.DetailTagActivity;
import com.soldalin.party.ui.widget.tagflowlayout.FlowLayout;
import com.soldalin.party.ui.widget.tagflowlayout.TagAdapter;
import com.soldalin.party.ui.widget.tagflowlayout.TagFlowLayout;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.TextHighlighter;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class SearchAdapter extends MultiItemTypeAdapter<SearchItem> {
    /**
     * 高亮关键字
     */
    private String highlightKeyword = " ";

    public SearchAdapter(Context context, List<SearchItem> datas) {
        super(context, datas);
        // Each delegate matches a distinct type code, so at most one claims any item. The
        // hot-search delegate gets a weak context reference, and the clear-history delegate gets
        // onClearHistory.
        addItemViewDelegate(new SearchHeaderDelegate());
        addItemViewDelegate(new HotSearchDelegate(new WeakReference<>(context)));
        addItemViewDelegate(new SearchHistoryDelegate());
        addItemViewDelegate(new HistoryClearDelegate(this::onClearHistory));
        addItemViewDelegate(new SpaceDelegate());
        addItemViewDelegate(new TagDelegate());
        addItemViewDelegate(new PlaceDelegate());
        addItemViewDelegate(new SponsorDelegate());
        addItemViewDelegate(new KeyDelegate());
        addItemViewDelegate(new SearchAdapter.ActivityDelegate());
    }

    /**
     * -1 is the position the host reads as a request to clear all history.
     */
    private void onClearHistory(View v) {
        onHistoryAction(-1);
    }

    public void setHighlightKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }

    /**
     * Receives the header's headerType when its right-hand text is tapped.
     */
    public abstract void onMoreClick(int type);

    /**
     * Receives a history entry's historyPosition, or -1 from the clear-history row.
     */
    public abstract void onHistoryAction(int position);

    /**
     * Called with hot-tag and history text; the host treats it as a keyword edit.
     */
    public abstract void onKeywordLink(String keyword);

    /**
     * Called with the highlight keyword when the keyword row is tapped; the host treats it as a
     * submitted search.
     */
    public abstract void onKeywordSearch(String keyword);

    //分组标题
    private class SearchHeaderDelegate implements ItemViewDelegate<SearchItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_head;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 0;
        }

        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {
            holder.setText(R.id.tvTitle, item.title);
            // The right-hand text shows only when the item has more data. It keeps the layout's
            // own text unless titleRight is non-empty.
            holder.setVisible(R.id.tvRight, item.isMoreData);
            if (!TextUtils.isEmpty(item.titleRight)) {
                holder.setText(R.id.tvRight, item.titleRight);
            }
            // Tapping the right-hand text passes the header's headerType to onMoreClick.
            holder.setOnClickListener(R.id.tvRight, v -> onMoreTitleClick(item, v));
        }

        private void onMoreTitleClick(SearchItem item, View v) {
            onMoreClick(item.headerType);
        }
    }

    //热门搜索
    private class HotSearchDelegate implements ItemViewDelegate<SearchItem> {
        private LayoutInflater inflater;
        private WeakReference<Context> contextRef;

        public HotSearchDelegate(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
            // The inflater is created once from the context at construction and reused for every
            // tag view.
            inflater = LayoutInflater.from(contextRef.get());
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_hot_list;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 17;
        }

        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {
            TagFlowLayout tagLayout = (TagFlowLayout) holder.getView(R.id.tflTags);
            // A new tag adapter over hotSearchList is set on each bind. It inflates one
            // item_search_hot text view per entry and scales it with AutoUtils.
            tagLayout.setAdapter(new TagAdapter<String>(item.hotSearchList) {
                @Override
                public View getView(FlowLayout parent, int position, String text) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_search_hot, tagLayout, false);
                    com.zhy.autolayout.utils.AutoUtils.auto(tv);
                    tv.setText(text);
                    return tv;
                }
            });
            tagLayout.setOnTagClickListener((view, tagPosition, parent) -> onHotTagClick(item, view, tagPosition, parent));
        }

        /**
         * Forwards the tapped entry only while the context is still reachable; it returns true in
         * both cases.
         */
        private boolean onHotTagClick(SearchItem item, View view, int position, FlowLayout parent) {
            if (contextRef != null && contextRef.get() != null) {
                onKeywordLink(item.hotSearchList.get(position));
            }
            return true;
        }
    }


    //搜索历史列表
    private class SearchHistoryDelegate implements ItemViewDelegate<SearchItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_history;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 18;
        }

        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {
            holder.setText(R.id.tv, item.historySearch);
            holder.setOnClickListener(R.id.ivClose, v -> onRemoveHistory(item, v));
            // The close icon removes the entry by its historyPosition, while tapping the rest of
            // the row reuses its text as the keyword.
            holder.getConvertView().setOnClickListener(v -> onHistoryItemClick(item, v));
        }

        private void onHistoryItemClick(SearchItem item, View v) {
            onKeywordLink(item.historySearch);
        }

        private void onRemoveHistory(SearchItem item, View v) {
            onHistoryAction(item.historyPosition);
        }
    }

    //清除搜索历史
    private class HistoryClearDelegate implements ItemViewDelegate<SearchItem> {
        View.OnClickListener clickListener;

        public HistoryClearDelegate(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_history_clear;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 19;
        }

        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {
            holder.getConvertView().setOnClickListener(this::onClearClick);
        }

        private void onClearClick(View v) {
            // The stored listener is onClearHistory from the adapter constructor; the null check
            // covers a delegate built without one.
            if (clickListener != null)
                clickListener.onClick(v);
        }
    }

    //间距
    private class SpaceDelegate implements ItemViewDelegate<SearchItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_space;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 16;
        }

        /**
         * Spacer rows have nothing to bind.
         */
        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {

        }
    }

    //搜索关键词推荐标签
    private class TagDelegate implements ItemViewDelegate<SearchItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_tag;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 20;
        }

        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {
            // Matches of the current highlight keyword in the tag name are styled by
            // TextHighlighter with its default color.
            holder.setText(R.id.tvTag, TextHighlighter.highlightWithDefaultColor(item.tag.name, highlightKeyword));
            holder.getConvertView().setOnClickListener(v -> onTagClick(item, v));
        }

        private void onTagClick(SearchItem item, View v) {
            // Opens the tag detail screen with a bundle built from the tag id; the place and
            // sponsor rows follow the same pattern with their own screens.
            ActivityNavigator.startActivityWithBundle(context, DetailTagActivity.class, BaseHeaderAndListActivity.idBundle(item.tag.id));
        }
    }

    //搜索关键词推荐场馆
    private class PlaceDelegate implements ItemViewDelegate<SearchItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_place;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 21;
        }

        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {
            // Both name and description are highlighted, and the image goes through
            // loadPlaceRounded.
            holder.setText(R.id.tvTitle, TextHighlighter.highlightWithDefaultColor(item.place.name, highlightKeyword));
            holder.setText(R.id.tvDesc, TextHighlighter.highlightWithDefaultColor(item.place.desc, highlightKeyword));
            ImageLoader.loadPlaceRounded(context, (ImageView) holder.getView(R.id.ivImage), item.place.imgUrl);
            holder.getConvertView().setOnClickListener(v -> onPlaceClick(item, v));
        }

        private void onPlaceClick(SearchItem item, View v) {
            ActivityNavigator.startActivityWithBundle(context, DetailPlaceActivity.class, BaseHeaderAndListActivity.idBundle(item.place.id));
        }
    }

    private class SponsorDelegate implements ItemViewDelegate<SearchItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_sponsor;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 22;
        }

        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {
            // Binds the same fields as a place row, but uses the sponsor image loader and opens
            // the sponsor detail screen.
            ImageLoader.loadSponsorImage(context, (ImageView) holder.getView(R.id.ivImage), item.sponsor.imgUrl);
            holder.setText(R.id.tvTitle, TextHighlighter.highlightWithDefaultColor(item.sponsor.name, highlightKeyword));
            holder.setText(R.id.tvDesc, TextHighlighter.highlightWithDefaultColor(item.sponsor.desc, highlightKeyword));
            holder.getConvertView().setOnClickListener(v -> onSponsorClick(item, v));
        }

        private void onSponsorClick(SearchItem item, View v) {
            ActivityNavigator.startActivityWithBundle(context, DetailSponsorActivity.class, BaseHeaderAndListActivity.idBundle(item.sponsor.id));
        }
    }

    private class KeyDelegate implements ItemViewDelegate<SearchItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_key;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 23;
        }

        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {
            // Shows the adapter's highlight keyword rather than any field of the item, so its text
            // follows whatever the host last set once the row is rebound.
            holder.setText(R.id.tvTitle, highlightKeyword);
            holder.getConvertView().setOnClickListener(v -> onKeyClick(v));
        }

        private void onKeyClick(View v) {
            // Submits the current highlight keyword to the host as a full search.
            onKeywordSearch(highlightKeyword);
        }
    }

    private class ActivityDelegate implements ItemViewDelegate<SearchItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_activity;
        }

        @Override
        public boolean isForViewType(SearchItem item, int position) {
            return item.type == 24;
        }

        @Override
        public void convert(ViewHolder holder, SearchItem item, int position) {
            ImageLoader.loadActivityImageSmall(context, (ImageView) holder.getView(R.id.ivImage), item.activityItem.imgUrl);
            // Only the title is highlighted; the address, time, price and status come from the
            // activity item's own formatting methods.
            holder.setText(R.id.tvTitle, TextHighlighter.highlightWithDefaultColor(item.activityItem.title, highlightKeyword));
            holder.setText(R.id.tvAddress, item.activityItem.getAddress());
            holder.setText(R.id.tvTime, item.activityItem.getTimeType3());
            holder.setText(R.id.tvPrice, item.activityItem.getPrice());
            item.activityItem.setActivityStatus((TextView) holder.getView(R.id.tvStatus), false);
            holder.getConvertView().setOnClickListener(v -> onActivityClick(item, v));
        }

        private void onActivityClick(SearchItem item, View v) {
            // Opens the activity detail screen with arguments built from the activity id.
            ActivityNavigator.startActivityWithBundle(context, DetailActivity.class, DetailActivity.createArgs(item.activityItem.id));
        }
    }
}
