/*
 * Ignores its input and returns the observable it was built with, so a trigger emission switches
 * to that source.
 */
package com.soldalin.party.network.transform;

import rx.Observable;
import rx.functions.Func1;

public final class ListOnTriggerFunc implements Func1 {
    public final Observable source;

    public ListOnTriggerFunc(Observable observable) {
        this.source = observable;
    }

    public final Object call(Object obj) {
        return this.source;
    }
}
