/*
 * Base fragment for a page that shows one RecyclerView list backed by a BaseListPresent.
 * createView wraps the subclass layout in a full-size FrameLayout. onCreateView then fills the
 * named ViewStub, sets up LoadingHelper pages, optional PtrFrameLayout pull-to-refresh and an
 * optional LoadMoreWrapper around the subclass adapter, and starts the first load, only once per
 * fragment instance. Presenter callbacks turn list changes into notifications on the outermost
 * adapter and close whichever indicator is running. autoRefresh and scrollToTop let the host drive
 * the list from outside.
 */
package com.soldalin.party.ui.module.base.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.soldalin.party.R;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.wrapper.AbsLoadMoreWrapper;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.listgroup.wrapper.LoadMoreWrapper;
import com.soldalin.party.ui.loading.LoadingCallback;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseListFragment<D, P extends BaseListPresent> extends BaseFragment<P>
        implements BaseListView<D>, AbsLoadMoreWrapper.OnLoadMoreListener {

    /**
     * Also serves as the set-up flag: while it is null, onCreateView has not yet built the list.
     */
    private LoadingHelper loadingHelper;
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Adapter set on the RecyclerView, so its positions include header rows and the load-more
     * footer. It is the wrapper only when load-more is enabled.
     */
    private RecyclerView.Adapter loadMoreAdapter;
    private RecyclerView.Adapter headerAdapter;

    /**
     * Starts the pull header from code, which calls onRefreshBegin and so reload(false). It does
     * nothing without refresh or while a refresh is already running.
     */
    public void autoRefresh() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflating with a null root gives a view with no parent, so the layout is placed in a
        // match-parent FrameLayout before being returned.
        View view = inflater.inflate(getLayoutId(), null);
        if (view.getParent() == null) {
            FrameLayout searchRootLayout = new FrameLayout(getContext());
            searchRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            searchRootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return searchRootLayout;
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The list is built and the first reload runs only on the first onCreateView call of this
        // instance; later calls return the new view without setting up the list again.
        if(loadingHelper == null){
            ListLayoutConfig config = new ListLayoutConfig();
            // The config is passed to getStubId before any flag is read; refresh decides between
            // the two list layouts.
            ViewStub viewStub = (ViewStub) findView(getStubId(config));
            viewStub.setLayoutResource(config.isRefreshEnabled() ?
                    R.layout.layout_list_refresh_loadmore :
                    R.layout.layout_list);
            View contentView = viewStub.inflate();

            LoadingCallback loadingCallback = getLoadingCallback();
            // Without a subclass callback, retry from the error page does a full reload with the
            // loading page.
            if (loadingCallback == null) {
                loadingCallback = new LoadingListener(config.getStyle()) {
                    @Override
                    public void onRetry() {
                        BaseListFragment.this.reload(true);
                    }
                };
            }
            loadingHelper = new LoadingHelper(contentView, loadingCallback);

            if (config.isRefreshEnabled()) {
                refreshLayout = (PtrFrameLayout) contentView.findViewById(R.id.refreshLayout);
                refreshLayout.setEnabled(true);
                refreshLayout.setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // Pull refresh skips the loading page, because the header already shows
                        // progress.
                        reload(false);
                    }
                });
            }
            // The refresh layout keeps the list at R.id.rvList; otherwise the inflated view itself
            // must be a RecyclerView.
            if (contentView instanceof PtrFrameLayout) {
                recyclerView = (RecyclerView) contentView.findViewById(R.id.rvList);
            } else {
                recyclerView = (RecyclerView) contentView;
            }

            // Called before any layout manager or adapter is set. A manager set here is kept, and
            // a LinearLayoutManager is added only when none was set.
            onRecyclerViewReady(recyclerView);

            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }

            // Built over the presenter's item list, so the list shows that data as it changes.
            headerAdapter = createAdapter(recyclerView, ((BaseListPresent) getPresenter()).getItems());
            if (config.isLoadMoreEnabled()) {
                loadMoreAdapter = new LoadMoreWrapper(headerAdapter, config.getStyle());
                ((LoadMoreWrapper) loadMoreAdapter).setOnLoadMoreListener(this);
            } else {
                loadMoreAdapter = headerAdapter;
            }
            recyclerView.setAdapter(loadMoreAdapter);

            // The first load shows the full loading page.
            reload(true);
        }
        return view;
    }

    /**
     * 布局准备完毕
     */
    public void onRecyclerViewReady(RecyclerView recyclerView) {
    }

    public abstract int getLayoutId();

    public abstract int getStubId(ListLayoutConfig config);

    /**
     * 如果子类有定制的加载样式，可以重写此方法
     */
    public LoadingCallback getLoadingCallback() {
        return null;
    }


    /**
     * Resets the footer's loading-more state first. With showDialog the list jumps to the top and
     * shows the loading page; the presenter always reloads with true.
     */
    public void reload(boolean showDialog) {
        if(loadMoreAdapter!=null && loadMoreAdapter instanceof LoadMoreWrapper){
            ((LoadMoreWrapper)loadMoreAdapter).setLoadingMore(false);
        }
        if (showDialog) {
            recyclerView.scrollToPosition(0);
            showLoading2();
        }

        getPresenter().reload(true);
    }

    /**
     * The footer's no-more flag is the inverse of canLoadMore; without load-more this does
     * nothing.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        if (loadMoreAdapter != null && loadMoreAdapter instanceof LoadMoreWrapper) {
            ((LoadMoreWrapper) loadMoreAdapter).setNoMore(!canLoadMore);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void showRefreshing() {

    }

    @Override
    public void onLoadMore() {
        // A running pull refresh is closed before the next page is asked for with reload(false).
        if(refreshLayout!=null && refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }
        getPresenter().reload(false);
    }

    /**
     * Switches to the loading page; hideLoading2 goes back to the content. Both do nothing before
     * the helper exists.
     */
    public void showLoading2() {
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
    }

    public void hideLoading2() {
        if (loadingHelper != null) {
            loadingHelper.showContent();
        }
    }

    @Override
    public void showEmpty() {
        // Closes an open pull header before showing the empty page, as showError does for the
        // error page.
        if(refreshLayout!=null && refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }
        if (loadingHelper != null) {
            loadingHelper.showEmpty();
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void showError(ErrorThrowable throwable) {
        if(refreshLayout!=null && refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }
        if (loadingHelper != null) {
            loadingHelper.showError(throwable);
        }
    }

    /**
     * 刷新数据UI
     *
     * @param position 数据位置
     * @param num 变化数量
     */
    @Override
    public void onItemsChanged(int position, int num) {
        // num of 0 or less does nothing; exactly 1 uses the single-item notify.
        if (loadMoreAdapter != null && num > 0) {
            if (num == 1) {
                loadMoreAdapter.notifyItemChanged(position);
            } else {
                loadMoreAdapter.notifyItemRangeChanged(position, num);
            }
        }
    }

    @Override
    public int getHeaderCount() {
        if (headerAdapter != null && headerAdapter instanceof HeaderAndFooterWrapper) {
            return ((HeaderAndFooterWrapper) headerAdapter).getHeadersCount();
        }
        return 0;
    }

    /**
     * 加载更多失败
     */
    @Override
    public void showError(ErrorThrowable throwable, int sourceSize) {
        // A load-more failure keeps the list on screen and lets the footer show the error, using
        // the current data size.
        hideLoading2();
        if (loadMoreAdapter != null && loadMoreAdapter instanceof LoadMoreWrapper) {
            ((LoadMoreWrapper) loadMoreAdapter).loadFailed(throwable, sourceSize);
        }
    }

    /**
     * 刷新数据
     *
     * @param position 数据位置
     * @param numInserted 加入的数量
     * @param originNum 原数据数量
     */
    @Override
    public void onItemsInserted(int position, int numInserted, int originNum) {
        // Inserting into empty data resets the whole adapter and hides the loading page; otherwise
        // only the affected rows are notified.
        if (loadMoreAdapter != null && numInserted > 0) {
            if (originNum == 0) {//原数据为空时，adapter重置。
                loadMoreAdapter.notifyDataSetChanged();
                hideLoading2();
            } else {
                if (numInserted == 1) {
                    loadMoreAdapter.notifyItemInserted(position);
                } else {
                    loadMoreAdapter.notifyItemRangeInserted(position, numInserted);
                }
                // Example: originNum 8, 3 inserted at position 2: rows 2 to 4 are inserted, then 8
                // - 2 = 6 rows from position 5 are rebound.
                onItemsChanged(position + numInserted, originNum - position);
            }
        }
    }


    @Override
    public void onItemsRemoved(boolean showAll, int position, int num, int total) {
        if (loadMoreAdapter != null && num > 0) {
            if (num == 1) {
                loadMoreAdapter.notifyItemRemoved(position);
            } else {
                loadMoreAdapter.notifyItemRangeRemoved(position, num);
            }
            if (showAll) {
                showEmpty();
            } else {
                // Example: total 20, no header, 1 removed at position 5: 20 - 5 - 1 = 14 rows from
                // position 5 are rebound. With showAll the empty page is shown instead.
                onItemsChanged(position, total - (position - getHeaderCount()) - num);
            }
        }
    }

    @Override
    public void onDataLoaded(boolean refresh, List<D> datas) {
        // Every load completes the footer's current load; only refresh loads close the pull
        // header.
        if (loadMoreAdapter != null && loadMoreAdapter instanceof LoadMoreWrapper) {
            ((LoadMoreWrapper) loadMoreAdapter).loadComplete();
        }
        if (!refresh) return;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Rejects negative positions, then rebinds both ends after the move.
        if (loadMoreAdapter != null && fromPosition >= 0 && toPosition >= 0) {
            loadMoreAdapter.notifyItemMoved(fromPosition, toPosition);
            loadMoreAdapter.notifyItemChanged(fromPosition);
            loadMoreAdapter.notifyItemChanged(toPosition);
        }
    }

    /**
     * Smoothly scrolls to the first row; does nothing before the list exists.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 创建列表Adapter
     */
    public abstract RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<D> datas);
}
