/*
 * Loads activity entries for ActivityEntryActivity and hands back only those that belong to the
 * current page. loadData fetches from the repository, but through loadFromCache it answers from a
 * cached response when that response has items, and starts a background fetch instead. filterPage
 * then keeps the items whose pageNum equals curPageNum, raises maxPageNum to the largest page
 * seen, and tells the listener when the current page is the last. nextPage only advances the
 * counter, so the caller reloads afterwards.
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
import rx.Subscription;

/**
 * {@link ActivityEntryActivity} 对应的 Present
 */
public class ActivityEntryPresent extends BaseListPresent<ActivityEntryItem, ActivityEntryActivity> {
    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    @State
    int curPageNum = 1;
    @State
    int maxPageNum = 0;
    private LastPageListener lastPageListener;

    public void setLastPageListener(LastPageListener lastPageListener) {
        this.lastPageListener = lastPageListener;
    }

    @Override
    public Observable<Response<List<ActivityEntryItem>>> loadData(int pageNum) {
        // The network observable is built in either case, but it is returned only when no cached
        // list with items exists.
        return loader.getActivityEntries(2).compose(obs->loadFromCache(obs)).map(v -> filterPage(v));
    }

    private Observable<Response<List<ActivityEntryItem>>> loadFromCache(Observable<Response<List<ActivityEntryItem>>> m) {
        Type type = new TypeToken<Response<List<ActivityEntryItem>>>(){}.getType();
        Response<List<ActivityEntryItem>> entriesData = (Response<List<ActivityEntryItem>>) PreferencesHelper.getInstance().getObject("activity_entry2",type);
        if (entriesData!=null && !entriesData.isListEmpty()){//加载缓存成功
            prefetchEntries();
            return Observable.just(entriesData);
        }
        return m;
    }

    private void prefetchEntries(){
        // Both callbacks are empty, so this class does not use the response; the subscription is
        // handed to add.
        Subscription sub = loader.getActivityEntries(2).subscribe(response -> {

        }, e -> {

        });
        add(sub);
    }

    private Response filterPage(Response<List<ActivityEntryItem>> response) {//过滤非当前页的数据，计算最末页
        if (response != null && response.data != null) {
            if (response.data != null && !response.isListEmpty()) {
                List<ActivityEntryItem> list = new ArrayList<>();
                for (ActivityEntryItem item : response.data) {
                    if (item.pageNum == curPageNum) {
                        list.add(item);
                    }
                    // maxPageNum only grows across calls. With curPageNum 1 and item pages 1, 1, 2
                    // it becomes 2, so the listener is not called until nextPage makes curPageNum
                    // 2.
                    maxPageNum = maxPageNum >= item.pageNum ? maxPageNum : item.pageNum;
                }
                if (lastPageListener !=null && curPageNum == maxPageNum){
                    lastPageListener.onLastPage();
                }
                return new Response(response.code,response.msg,list);
            } else {
                return new Response(response.code,response.msg,response.data);
            }
        }else{
            // A null response or null data becomes code -1 with the no-network message.
            return new Response(-1, AppHolder.getString2(R.string.error_no_network),null);
        }
    }
    public void nextPage(){
        curPageNum++;
    }

    public interface LastPageListener{
        void onLastPage();
    }
}
