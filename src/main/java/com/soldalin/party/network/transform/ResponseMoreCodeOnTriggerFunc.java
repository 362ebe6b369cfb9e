/*
 * Ignores the emitted value and returns its stored observable, so flatMap swaps a network-check
 * emission for the ResponseMore request.
 */
package com.soldalin.party.network.transform;

import rx.Observable;
import rx.functions.Func1;

public final class ResponseMoreCodeOnTriggerFunc implements Func1 {
    public final Observable source;

    public ResponseMoreCodeOnTriggerFunc(Observable observable) {
        this.source = observable;
    }

    public final Object call(Object obj) {
        return this.source;
    }
}
