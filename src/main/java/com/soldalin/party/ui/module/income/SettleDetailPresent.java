/*
 * Fetches one settlement record by id and delivers it to the attached activity: the record goes to
 * showRecord and any error to showError.
 */
package com.soldalin.party.ui.module.income;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.ui.module.base.BasePresent;

import icepick.State;

public class SettleDetailPresent extends BasePresent<SettleDetailActivity> {

    @State
    String id;

    PartyRepository api;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Uses whatever id holds at call time, so it depends on onRestoreBundle or restored state
     * having set it first.
     */
    public void loadDetail(){
        add(api.getSettleDetail(id)
                .compose(deliverFirst())
                .subscribe(deliveryHandler(
                        (activity, recordInfo) -> activity.showRecord(recordInfo),
                        (activity, throwable) -> activity.showError(throwable)
                )));
    }
}
