/*
 * Supplies pages of sponsors by sending the stored keyword and the page number to the repository's
 * sponsor search. Because keyword is marked @State, Icepick saves and restores it with the
 * presenter.
 */
package com.soldalin.party.ui.module.search;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import icepick.State;

import java.util.List;

import rx.Observable;

public class MoreSponsorPresent extends BaseListPresent<Sponsor, MoreSponsorActivity> {

    @State
    String keyword;

    PartyRepository apiService;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<Sponsor>>> loadData(int page) {
        // A null keyword is passed through unchanged, and apiService must already be set when this
        // runs.
        return apiService.searchSponsors(keyword, page);
    }

}
