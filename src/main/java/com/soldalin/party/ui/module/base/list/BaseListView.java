/*
 * Callbacks a paged list screen implements for its presenter: page results and errors, insert,
 * move, change and remove notifications with old sizes, and the header count that separates list
 * indices from adapter positions.
 */
package com.soldalin.party.ui.module.base.list;

import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.loading.LoadingView;

import java.util.List;

public interface BaseListView<D> extends LoadingView {

    void showError(ErrorThrowable error, int pageIndex);

    void showRefreshing();

    void hideLoading();

    void onItemsInserted(int positionStart, int itemCount, int oldSize);

    void onItemsChanged(int position, int itemCount);

    void onItemsRemoved(boolean clear,int position, int size, int oldSize);

    void onItemMoved(int from, int to);

    int getHeaderCount();

    void onDataLoaded(boolean isFirstPage, List<D> data);
}
