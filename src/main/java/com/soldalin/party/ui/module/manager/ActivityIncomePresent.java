/*
 * Presenter for the income screen. It holds the activity id aId, kept across state saving by
 * Icepick, and loadIncome fetches that activity's income from PartyRepository and hands it to the
 * view.
 */
package com.soldalin.party.ui.module.manager;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.ui.module.base.BasePresent;

import icepick.State;

public class ActivityIncomePresent extends BasePresent<ActivityIncomeActivity> {

    @State
    String aId;
    PartyRepository incomeModel;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void loadIncome() {
        // deliverFirst passes only the first result or error to the view once a view is attached.
        // deliveryHandler routes it to showIncome or showError, and add keeps the subscription
        // with the presenter.
        add(incomeModel.getIncomeInfo(aId)
                .compose(deliverFirst())
                .subscribe(deliveryHandler(ActivityIncomeActivity::showIncome, ActivityIncomeActivity::showError))
        );
    }
}
