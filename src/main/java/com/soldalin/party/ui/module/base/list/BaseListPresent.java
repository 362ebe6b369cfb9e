/*
 * Keeps one in-memory list for a paged list screen and reports every change to the view as
 * position-based notifications. Pages come from a restartable request registered in onCreate.
 * loadPage asks the subclass for page pageIndex + 1 off the main thread. onPageLoaded adds the
 * page and advances pageIndex, while onPageError leaves pageIndex unchanged. Edits from outside go
 * through deliverAction so they run with the view. Insert calls take list indices and add the
 * header count for the view; move and remove calls take adapter positions and subtract it.
 */
package com.soldalin.party.ui.module.base.list;

import android.os.Bundle;

import app.data.PartyRepository;

import com.soldalin.party.model.Response;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.BasePresent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public abstract class BaseListPresent<D, V extends BaseListView> extends BasePresent<V> {

    /**
     * Number of pages loaded since the last reset; 0 means the next load is the first page, and
     * each request asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    public PartyRepository loader;
    /**
     * Handed out directly by getItems and set to null in onDestroy.
     */
    private List<D> items = new ArrayList<>();

    public abstract Observable<Response<List<D>>> loadData(int page);

    /**
     * Removes every item: the range starts at the header count, which is list index 0, and its
     * length is the size read now rather than when the action runs.
     */
    public void refresh(boolean isHeader) {
        final int size = items.size();
        deliverAction((v, d) -> removeItemsRange(v.getHeaderCount(), size, isHeader, v, d));
    }


    public void insertItem(int position, final D item) {
        deliverAction((v, d) -> doInsertItem(position, item, v, d));
    }

    public void addItem(D item) {
        // The index is read at call time, so two addItem calls before the action runs both target
        // the same index, and the second item lands before the first.
        insertItem(items.size(), item);
    }


    public void moveItem(int from, int to) {
        deliverAction((v, d) -> doMoveItem(from, to, v, d));
    }

    public void removeRange(int position, int itemCount) {
        deliverAction((v, d) -> doRemoveRange(position, itemCount, v, d));
    }


    public void insertList(int position, List<D> data) {
        deliverAction((v, d) -> insertAll(position, data, v, d));
    }

    public void removeItemsAt(boolean isHeader, int position,
                                  int size) {
        deliverAction((v, d) -> removeItemsRange(position, size, isHeader, v, d));
    }

    protected void beforeLoad(V view) {

    }

    /**
     * 发生error 是否显示loading
     */
    public boolean shouldShowLoading() {
        return false;
    }

    public void handleError(V view, ErrorThrowable error) {
        // 1004: the request succeeded but the list is empty
        if (error.code == 1004)
            view.showEmpty();
        else
            view.showError(error);
    }


    /**
     * false keeps pageIndex, so the restarted request asks for the page after the last one loaded;
     * true resets it, and the next result replaces the list.
     */
    public void reload(boolean isFirstPage) {
        pageIndex = (isFirstPage) ? 0 : pageIndex;
        start(1118481);
    }

    public List<D> getItems() {
        return items;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // 1118481 is the id of the restartable page request
        restartableWithError(1118481, this::loadPage,
                this::onPageLoaded,
                this::onPageError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this getItems returns null; isListEmpty treats null as empty.
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    /**
     * Maps a null response to error code -1000 and a successful empty page to code 1004. If
     * isSuccess() then reports false, the response becomes an ErrorThrowable and handleError shows
     * the empty state. Work runs on the io scheduler and results arrive on the main thread.
     */
    private Observable loadPage() {
        return loadData(pageIndex + 1)
                .flatMap(response -> {
                    if (response == null) {
                        return Observable.error(new ErrorThrowable(-1000, null));
                    }
                    int code = response.code;
                    if (response.isSuccess() && response.isListEmpty()) {
                        code = 1004;
                    }
                    response.code = code;

                    if (!response.isSuccess()) {
                        return Observable.error(new ErrorThrowable(response));
                    }
                    return Observable.just(response);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the action once, with the view, through a one-item stream passed through deliverFirst()
     * and registered with add(). The split's error branch is empty and subscribe errors are
     * printed. Values captured by the callers' lambdas are fixed at call time, while items is read
     * when the action runs.
     */
    private void deliverAction(Action2<V, Object> action) {
        add(Observable.just(null)
                .compose(deliverFirst())
                .subscribe(d -> d.split(action, (v, throwable) -> {}), Throwable::printStackTrace));
    }

    private void onPageLoaded(V view, Response<List<D>> response) {
        beforeLoad(view);
        // Only a first page replaces the list; later pages are appended at its end.
        if (isFirstPage()) {
            items.clear();
        }
        insertItems(items.size(), response.data, view);
        if (isFirstPage()) {
            view.showRefreshing();
        }
        view.onDataLoaded(isFirstPage(), items);
        // Incremented last, so the isFirstPage() checks above still describe the page just loaded;
        // after page 1, pageIndex is 1 and the next request asks for page 2.
        pageIndex++;
    }

    private void onPageError(V view, ErrorThrowable throwable) {
        beforeLoad(view);
        // pageIndex is not advanced, so a retry asks for the same page. A later page, or any page
        // when shouldShowLoading() is true, goes to showError with pageIndex; otherwise a
        // first-page error goes through handleError.
        if (isFirstPage() && shouldShowLoading()) {
            view.showRefreshing();
        }
        if (!isFirstPage() || shouldShowLoading()) {
            view.showError(throwable, pageIndex);
        } else {
            handleError(view, throwable);
        }
    }

    private void insertItems(int position, List<D> items, V view) {
        if (items != null && !items.isEmpty()) {
            // Adds the header count to get the adapter position: 2 headers and position 3 give 5.
            // Positions outside 0..size are dropped without a notification, and oldSize is the
            // size before the insert.
            final int positionStart = view.getHeaderCount() + position;
            if (position >= 0 && position <= this.items.size()) {
                int oldSize = this.items.size();
                this.items.addAll(position, items);
                view.onItemsInserted(positionStart, items.size(), oldSize);
            }
        }
    }

    public boolean isFirstPage() {
        return pageIndex == 0;
    }


    private void doInsertItem(int position, final Object item, V view, Object o) {
        final int poss = view.getHeaderCount() + position;
        if (position >= 0 && position <= items.size()) {
            int oldSize = items.size();
            items.add(position, (D) item);
            view.onItemsInserted(poss, 1, oldSize);
        }
    }

    // swaps the two items
    private void doMoveItem(int from, int to, V view, Object o) {
        // from and to are adapter positions; with 1 header, from 3 and to 5 swap list indices 2
        // and 4.
        final int fromIndex = from - view.getHeaderCount();
        final int toIndex = to - view.getHeaderCount();

        if (items.size() != 0 && fromIndex <= items.size() - 1 && toIndex <= items.size() - 1) {
            D fromItem = items.get(fromIndex);
            D toItem = items.get(toIndex);

            // Each remove/add pair at one index restores the list length, so the second pair still
            // works on unshifted indices.
            items.remove(fromIndex);
            items.add(fromIndex, toItem);
            items.remove(toIndex);
            items.add(toIndex, fromItem);
            view.onItemMoved(from, to);
        }
    }

    // only notifies the view, the items themselves stay in the list
    private void doRemoveRange(int position, int itemCount, V view, Object o) {
        // Needs a non-empty range that lies inside the list once the header count is subtracted.
        final int poss = position - view.getHeaderCount();
        if (poss >= 0 && itemCount != 0 && poss + itemCount <= items.size()) {
            view.onItemsChanged(position, itemCount);
        }
    }


    private void insertAll(int position,List<D> data, V view, Object o) {
        insertItems(position, data, view);
    }

    private void removeItemsRange(int position, final int size, boolean isHeader, V view,
                                  Object o) {
        // position is an adapter position, and the range must fit in the list. With 10 items, 1
        // header, position 4 and size 3, poss is 3 and 3 <= 7, so list indices 3 to 5 are removed.
        int poss = position - view.getHeaderCount();
        if (items.size() != 0 && size != 0 && poss <= items.size() - size) {
            int oldSize = items.size();
            if (size == items.size()) {
                items.clear();
            } else {
                // Removing at the same index size times takes consecutive items, as each removal
                // shifts the rest down.
                for (int i = 0; i < size; i++) {
                    items.remove(poss);
                }
            }

            // clear is true only when the call was flagged as a header call and left the list
            // empty.
            view.onItemsRemoved(isHeader && items.size() == 0, position, size, oldSize);
        }
    }

    public boolean isListEmpty() {
        return items == null || items.isEmpty();
    }
}
