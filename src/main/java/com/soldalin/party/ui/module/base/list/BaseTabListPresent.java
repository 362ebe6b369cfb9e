/*
 * Makes page loading follow the selected tab: loadData passes the stored selectTabPos to
 * loadTabData, and beforeLoad hides loading before each page result or error is handled.
 */
package com.soldalin.party.ui.module.base.list;

import com.soldalin.party.model.Response;

import icepick.State;

import java.util.List;

import rx.Observable;

public abstract class BaseTabListPresent<D, V extends BaseListView> extends BaseListPresent<D, V> {

    @State
    int selectTabPos;

    public abstract Observable<Response<List<D>>> loadTabData(int page, int tabId);

    public void setSelectTabPos(int tabPos) {
        this.selectTabPos = tabPos;
    }

    @Override
    protected void beforeLoad(V view) {
        view.hideLoading();
    }


    @Override
    public Observable<Response<List<D>>> loadData(int page) {
        // The value arriving as tabId is the tab position set through setSelectTabPos.
        return loadTabData(page, selectTabPos);
    }


}
