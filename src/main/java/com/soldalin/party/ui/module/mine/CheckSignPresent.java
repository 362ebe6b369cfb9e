/*
 * Presenter for the paged sign-up list: each page number maps to a loader request for join
 * entries, and the view's loading indicator is hidden before each load.
 */
package com.soldalin.party.ui.module.mine;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Roster;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.ui.module.base.list.BaseListView;

import java.util.List;

import rx.Observable;

/**
 * 审核报名 P
 */

public class CheckSignPresent extends BaseListPresent<Roster,BaseListView<Roster>> {
    /**
     * Typed against BaseListView rather than a concrete fragment, so it only needs hideLoading
     * from the view.
     */
    @Override
    protected void beforeLoad(BaseListView<Roster> view) {
        view.hideLoading();
    }

    @Override
    public Observable<Response<List<Roster>>> loadData(int page) {
        return loader.getAllJoinList(page);
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
         appComponent.inject(this);
    }
}
