/*
 * Supplies the sponsor list for SelectSponsorActivity. AppComponent fills repository through
 * injectComponent, and loadData passes the repository's observable to BaseListPresent.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import java.util.List;

import rx.Observable;

/**
 * Lists the user's sponsors to pick one for the draft. repository is filled by
 * SelectorSponsorPresent_MembersInjector.
 */
public class SelectorSponsorPresent extends BaseListPresent<Sponsor, SelectSponsorActivity> {

    /**
     * Null until injectComponent has run, and loadData uses it without a check.
     */
    PartyRepository repository;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<Sponsor>>> loadData(int index) {
        // Always the full list, as on the sponsor manager screen; paging is disabled.
        return repository.getSponsorList();
    }
}
