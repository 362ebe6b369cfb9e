package com.soldalin.party.ui.module.income;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.RecordInfo;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import java.util.List;

import rx.Observable;

/**
 * Gives the balance list one page of records per call, fetched through the inherited loader for
 * the page number the base class asks for.
 */
public class BalanceListPresent extends BaseListPresent<RecordInfo, BalanceListActivity> {
    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<RecordInfo>>> loadData(int page) {
        return loader.getBalanceList(page);
    }
}
