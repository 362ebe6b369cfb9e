/*
 * Fetches one balance record by id and delivers it to the attached activity: the record goes to
 * showRecord and any error to showError.
 */
package com.soldalin.party.ui.module.income;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.ui.module.base.BasePresent;

import icepick.State;

public class BalanceDetailPresent extends BasePresent<BalanceDetailActivity> {

    @State
    String id;

    PartyRepository api;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Reads id when called, so onRestoreBundle or restored state must already have set it. A retry
     * calls this again with the same id.
     */
    public void loadDetail(){
        add(api.getBalanceDetail(id)
                .compose(deliverFirst())
                .subscribe(deliveryHandler(
                        (activity, recordInfo) -> activity.showRecord(recordInfo),
                        (activity, throwable) -> activity.showError(throwable)
                )));
    }
}
