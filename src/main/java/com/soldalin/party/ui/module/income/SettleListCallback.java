/*
 * Func1 that passes the stored Observable and each IncomeInfo it receives to passSettlement on the
 * stored SettleListPresent, then returns that same stored Observable whatever the item was.
 */
package com.soldalin.party.ui.module.income;

import com.soldalin.party.model.IncomeInfo;

import rx.Observable;
import rx.functions.Func1;

public final /* synthetic */ class SettleListCallback implements Func1 {
    public final /* synthetic */ SettleListPresent arg$1;
    public final /* synthetic */ Observable arg$2;

    public SettleListCallback(SettleListPresent settleListPresent, Observable observable) {
        this.arg$1 = settleListPresent;
        this.arg$2 = observable;
    }

    @Override
    public final Object call(Object obj) {
        this.arg$1.passSettlement(this.arg$2, (IncomeInfo) obj);
        return this.arg$2;
    }
}
