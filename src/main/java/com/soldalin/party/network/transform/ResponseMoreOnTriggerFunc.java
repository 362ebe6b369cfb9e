/*
 * Returns its stored ResponseMore observable for whatever the trigger emits, so the request starts
 * only after that emission.
 */
package com.soldalin.party.network.transform;

import rx.Observable;
import rx.functions.Func1;

public final class ResponseMoreOnTriggerFunc implements Func1 {
    public final Observable source;

    public ResponseMoreOnTriggerFunc(Observable observable) {
        this.source = observable;
    }

    public final Object call(Object obj) {
        return this.source;
    }
}
