/*
 * Adds a trailing load-more row to any adapter and drives paging from it. The row sits at position
 * innerAdapter.getItemCount(); every other position and view type passes through unchanged, and
 * binding the row calls requestLoadMore. The loadingMore flag allows one request at a time, so the
 * page result must clear it with setLoadingMore(false), and setNoMore(true) drops the row.
 * Subclasses make and fill the row's view.
 */
package com.soldalin.party.ui.listgroup.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and adds one load-more row after its rows while load-more is on. Binding that
 * row, once the wrapped adapter has rows, asks the listener for the next page; no further page is
 * asked for until setLoadingMore(false). In a grid the row takes a whole line. Changes to the
 * wrapped adapter are not passed on; they are notified on this wrapper.
 */
public abstract class AbsLoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Picked to lie outside the wrapped adapter's view types; if the inner adapter returned this
     * value, its rows would be built as load-more rows.
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter innerAdapter;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set by requestLoadMore and cleared only through setLoadingMore; while it stays set no
     * further page is requested.
     */
    private boolean loadingMore;
    private boolean noMore;

    public AbsLoadMoreWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    protected abstract View createLoadMoreView(ViewGroup parent);

    /**
     * Returns true when the row shows the loading state, so the next page is requested.
     */
    protected abstract boolean bindLoadMoreView(View loadMoreView);

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * true turns load-more off: the row is removed and no page is requested.
     */
    public void setNoMore(boolean noMore) {
        // Notifies only on a real change, since the row count differs by one between the two
        // states.
        if (this.noMore != noMore) {
            this.noMore = noMore;
            notifyDataSetChanged();
        }
    }

    /**
     * Asks the listener for the next page unless a request is already running.
     */
    protected void requestLoadMore() {
        if (!loadingMore && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    protected boolean hasLoadMoreRow() {
        return !noMore;
    }

    private boolean isLoadMorePosition(int position) {
        // Any position at or past the inner count matches, so with 20 inner rows position 20 is
        // the load-more row.
        return hasLoadMoreRow() && position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            return new RecyclerView.ViewHolder(createLoadMoreView(parent)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            // An empty inner list never triggers a request here, so the first page has to be
            // loaded another way.
            if (bindLoadMoreView(holder.itemView) && innerAdapter.getItemCount() > 0) {
                requestLoadMore();
            }
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Passed on first so any span lookup the inner adapter installs is the one read and
        // wrapped below.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup innerLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isLoadMorePosition(position)) {
                        // The load-more row fills the whole line; other positions keep the sizes
                        // of the lookup that was there before.
                        return gridLayoutManager.getSpanCount();
                    }
                    return innerLookup.getSpanSize(position);
                }
            });
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
