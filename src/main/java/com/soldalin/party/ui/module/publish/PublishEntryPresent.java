/*
 * Lists activity entries one page at a time, yet always asks the loader for page 1 and splits the
 * result locally. Before the network result is used, a non-empty cached copy from
 * PreferencesHelper is served instead, and a separate refetch is started. Every result then goes
 * through filterByPage, which keeps only items whose own pageNum equals curPageNum, raises
 * maxPageNum to the highest page seen and calls the PageEndListener when the current page is the
 * last. nextPage only advances the counter, so a new load must follow for the filter to pick the
 * next page.
 */
package com.soldalin.party.ui.module.publish;

import com.google.gson.reflect.TypeToken;
import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.ActivityEntryItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.PreferencesHelper;

import icepick.State;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PublishEntryPresent extends BaseListPresent<ActivityEntryItem, PublishEntryActivity> {

    @State
    int curPageNum = 1;

    @State
    int maxPageNum;
    private PageEndListener pageEndListener;

    public void setPageEndListener(PageEndListener listener) {
        this.pageEndListener = listener;
    }

    public void nextPage() {
        curPageNum++;
    }

    public interface PageEndListener {
        void onPageEnd();
    }

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    @Override
    public Observable<Response<List<ActivityEntryItem>>> loadData(int pageNum) {
        // The pageNum argument is not passed on, so which page is shown depends only on curPageNum
        // when map runs.
        return loader.getActivityEntries(1)
                .compose(o -> withCachedEntries(o))
                .map(response -> filterByPage(response));
    }

    // Prefer the cached entries and fetch them again in the background
    private Observable<Response<List<ActivityEntryItem>>> withCachedEntries(Observable<Response<List<ActivityEntryItem>>> upstream) {
        Type type = new TypeToken<Response<List<ActivityEntryItem>>>() {
        }.getType();
        // The key is "activity_entry" + 1, that is "activity_entry1". The TypeToken carries the
        // full generic type so the stored object is read back as
        // Response<List<ActivityEntryItem>>.
        Response<List<ActivityEntryItem>> cacheData = (Response<List<ActivityEntryItem>>) PreferencesHelper.getInstance().<Response<List<ActivityEntryItem>>>getObject("activity_entry" + 1, type);
        if (cacheData != null && !cacheData.isListEmpty()) {
            // The refetch runs as its own subscription registered through add. Its result and any
            // error go to empty handlers and are dropped.
            refreshFirstPage();
            return Observable.just(cacheData);
        }
        return upstream;
    }


    private Response<List<ActivityEntryItem>> filterByPage(Response<List<ActivityEntryItem>> response) {
        // A missing response or missing data becomes code -1 with the no-network message and null
        // data.
        if (response == null || response.data == null)
            return new Response<>(-1, AppHolder.getString2(R.string.error_no_network), null);
        if (response.data == null || response.isListEmpty())
            return new Response<>(response.code, response.msg, response.data);
        List<ActivityEntryItem> list = new ArrayList<>();
        for (ActivityEntryItem item : response.data) {
            if (item.pageNum == curPageNum) {
                list.add(item);
            }
            // maxPageNum only grows. Example: items on pages 1, 2 and 3 with curPageNum 2 give a
            // list of the page-2 items and maxPageNum 3, and the listener is not called. After one
            // nextPage, curPageNum is 3 and the next filter calls it.
            maxPageNum = maxPageNum < item.pageNum ? item.pageNum : maxPageNum;
        }
        // The listener runs on every filter where both counters are equal, so reloading the last
        // page calls it again.
        if (pageEndListener != null && curPageNum == maxPageNum) {
            pageEndListener.onPageEnd();
        }
        // Code and msg are kept; only the data is replaced by the page's items.
        response = new Response<>(response.code, response.msg, list);
        return response;
    }

    private void refreshFirstPage() {
        add(loader.getActivityEntries(1).subscribe(
                response -> {
                },
                throwable -> {
                }
        ));
    }
}
