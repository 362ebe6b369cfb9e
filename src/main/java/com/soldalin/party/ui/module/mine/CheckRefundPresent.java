/*
 * Presenter for a paged list of Roster refund entries: each page number becomes a loader request,
 * and the fragment's loading indicator is hidden before a load starts.
 */
package com.soldalin.party.ui.module.mine;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Roster;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import java.util.List;

import rx.Observable;

/**
 * 审核退款 P
 */

public class CheckRefundPresent extends BaseListPresent<Roster,CheckRefundFragment> {
    @Override
    protected void beforeLoad(CheckRefundFragment fragment) {
        fragment.hideLoading();
    }

    @Override
    public Observable<Response<List<Roster>>> loadData(int page) {
        // loader is not declared here, so it is inherited from BaseListPresent; the page number is
        // passed on unchanged.
        return loader.getAllRefundList(page);
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
         appComponent.inject(this);
    }
}
