/*
 * Base activity for a screen that shows one RecyclerView list fed by a BaseListPresent. onCreate
 * inflates the list layout into a ViewStub chosen by the subclass. It wires loading, empty and
 * error pages through LoadingHelper, adds optional PtrFrameLayout pull-to-refresh, and wraps the
 * subclass adapter in an optional LoadMoreWrapper footer before starting the first load. The
 * presenter answers through the BaseListView callbacks, which turn item changes into notifications
 * on the outermost adapter and end the refresh or load-more indicators. Full reloads call the
 * presenter's reload with true; the load-more footer calls it with false.
 */
package com.soldalin.party.ui.module.base.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.soldalin.party.R;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.wrapper.AbsLoadMoreWrapper;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.listgroup.wrapper.LoadMoreWrapper;
import com.soldalin.party.ui.loading.LoadingCallback;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseListActivity<D, P extends BaseListPresent> extends BaseActivity<P>
        implements BaseListView<D>, AbsLoadMoreWrapper.OnLoadMoreListener {

    private LoadingHelper loadingHelper;
    /**
     * Null unless the config enables refresh; every use checks for null first.
     */
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Outermost adapter set on the RecyclerView: a LoadMoreWrapper around headerAdapter when
     * load-more is on, otherwise headerAdapter itself. All notify calls go here, so positions
     * include any header rows.
     */
    private RecyclerView.Adapter loadMoreAdapter;
    /**
     * Adapter returned by createAdapter; getHeaderCount reads a header count from it only when it
     * is a HeaderAndFooterWrapper.
     */
    private RecyclerView.Adapter headerAdapter;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListLayoutConfig config = new ListLayoutConfig();
        // getStubId receives the config before any of its flags are read. The stub gets the
        // refresh-and-load-more layout when refresh is enabled, otherwise the plain list layout.
        ViewStub viewStub = (ViewStub) findViewById2(getStubId(config));
        viewStub.setLayoutResource(config.isRefreshEnabled() ?
                R.layout.layout_list_refresh_loadmore :
                R.layout.layout_list);
        View view = viewStub.inflate();

        LoadingCallback loadingCallback = getLoadingCallback();
        // A callback from getLoadingCallback takes priority. The default one retries with a full
        // reload that shows the loading page.
        if (loadingCallback == null) {
            loadingCallback = new LoadingListener(config.getStyle()) {
                @Override
                public void onRetry() {
                    BaseListActivity.this.reload(true);
                }
            };
        }
        loadingHelper = new LoadingHelper(view, loadingCallback);

        if (config.isRefreshEnabled()) {
            refreshLayout = (PtrFrameLayout) view.findViewById(R.id.refreshLayout);
            refreshLayout.setEnabled(true);
            refreshLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Pull-to-refresh reloads without the loading page, because the pull header
                    // already shows progress.
                    reload(false);
                }
            });
        }
        // With refresh, the list sits under R.id.rvList. Without it, the inflated root must itself
        // be the RecyclerView, or the cast throws.
        if (view instanceof PtrFrameLayout) {
            recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        } else {
            recyclerView = (RecyclerView) view;
        }

        // Runs before the default layout manager and the adapter are set, so a subclass can
        // install its own manager here. A LinearLayoutManager is added only when none was set.
        onRecyclerViewReady(recyclerView);

        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        // The adapter is built over the presenter's own item list, so the presenter's changes
        // appear once the notify callbacks below run.
        headerAdapter = createAdapter(recyclerView, ((BaseListPresent) getPresenter()).getItems());
        if (config.isLoadMoreEnabled()) {
            loadMoreAdapter = new LoadMoreWrapper(headerAdapter, config.getStyle());
            ((LoadMoreWrapper) loadMoreAdapter).setOnLoadMoreListener(this);
        } else {
            loadMoreAdapter = headerAdapter;
        }
        recyclerView.setAdapter(loadMoreAdapter);

        reload(true);
    }

    /**
     * 布局准备完毕
     */
    public void onRecyclerViewReady(RecyclerView recyclerView){}

    public abstract int getStubId(ListLayoutConfig config);

    /**
     * 如果子类有定制的加载样式，可以重写此方法
     */
    public LoadingCallback getLoadingCallback() {
        return null;
    }


    /**
     * Clears the footer's loading-more state so the next page can be requested after the reload.
     * With showDialog the list scrolls to the top and shows the loading page; either way the
     * presenter reloads with true.
     */
    public void reload(boolean showDialog) {
        if(loadMoreAdapter!=null && loadMoreAdapter instanceof LoadMoreWrapper){
            ((LoadMoreWrapper)loadMoreAdapter).setLoadingMore(false);
        }
        if (showDialog) {
            recyclerView.scrollToPosition(0);
            showLoading3();
        }

        getPresenter().reload(true);
    }

    /**
     * Passes the inverse to the footer's no-more flag; does nothing when load-more is off.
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
        // Ends any pull refresh still running before asking for the next page, so the two
        // indicators never run together.
        if(refreshLayout!=null && refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }
        getPresenter().reload(false);
    }

    /**
     * Switches LoadingHelper to its loading page; hideLoading3 switches it back to the content.
     * Both do nothing before onCreate has created the helper.
     */
    public void showLoading3() {
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
    }

    public void hideLoading3() {
        if (loadingHelper != null) {
            loadingHelper.showContent();
        }
    }

    @Override
    public void showEmpty() {
        // Empty and error pages first close a running pull header, so it does not stay open over
        // the state page.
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
     */
    @Override
    public void onItemsChanged(int position, int num) {
        // A num of 0 or less is ignored. One item uses notifyItemChanged; more use a range.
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
        if(headerAdapter!=null && headerAdapter instanceof HeaderAndFooterWrapper){
            return ((HeaderAndFooterWrapper)headerAdapter).getHeadersCount();
        }
        return 0;
    }

    /**
     * 加载更多失败
     */
    @Override
    public void showError(ErrorThrowable throwable, int sourceSize) {
        // A failed next page keeps the list on screen and passes the error and the current data
        // size to the footer.
        hideLoading3();
        if(loadMoreAdapter!=null && loadMoreAdapter instanceof LoadMoreWrapper){
            ((LoadMoreWrapper)loadMoreAdapter).loadFailed(throwable,sourceSize);
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onItemsInserted(int position, int num, int originNum) {
        // An insert into empty data also hides the loading page, because the first items have
        // arrived.
        if (loadMoreAdapter != null && num > 0) {
            if (originNum == 0) {//原数据为空时，adapter重置。
                loadMoreAdapter.notifyDataSetChanged();
                hideLoading3();
            } else {
                if (num == 1) {
                    loadMoreAdapter.notifyItemInserted(position);
                } else {
                    loadMoreAdapter.notifyItemRangeInserted(position, num);

                }
                // Rebinds the old items pushed down by the insert. Example: originNum 10, 2
                // inserted at position 4, so rows 6 to 11 change (count 10 - 4 = 6).
                onItemsChanged(position + num, originNum - position);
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
                // Rebinds the rows that moved up. Example: total 10, one header, 2 removed at
                // adapter position 3: 10 - (3 - 1) - 2 = 6 rows change from position 3.
                onItemsChanged(position, total - (position - getHeaderCount()) - num);
            }
        }
    }

    @Override
    public void onDataLoaded(boolean refresh, List<D> datas) {
        // The footer is marked complete after every load; only a refresh load also closes the pull
        // header.
        if(loadMoreAdapter!=null && loadMoreAdapter instanceof LoadMoreWrapper){
            ((LoadMoreWrapper)loadMoreAdapter).loadComplete();
        }
        if(!refresh) return;
        if(refreshLayout!=null && refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Negative positions skip all three notifications. After the move, both end positions are
        // rebound.
        if (loadMoreAdapter != null && fromPosition>=0 && toPosition>=0) {
            loadMoreAdapter.notifyItemMoved(fromPosition,toPosition);
            loadMoreAdapter.notifyItemChanged(fromPosition);
            loadMoreAdapter.notifyItemChanged(toPosition);
        }
    }

    /**
     * 创建列表Adapter
     */
    public abstract RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<D> datas);
}
