/*
 * Loads the income information once per call and delivers it to the attached IncomeActivity's
 * showIncome, or the error to its showError.
 */
package com.soldalin.party.ui.module.income;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.ui.module.base.BasePresent;

public class IncomePresent extends BasePresent<IncomeActivity> {

    PartyRepository api;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void loadIncome() {
        // Asks with a null argument, the same value SettleListPresent passes when it has no id.
        add(api.getIncomeInfo(null)
                .compose(deliverFirst())
                .subscribe(deliveryHandler(
                        (activity, incomeInfo) -> activity.showIncome(incomeInfo),
                        (activity, throwable) -> activity.showError(throwable)
                )));
    }
}
