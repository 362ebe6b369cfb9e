/*
 * Maps any trigger value to the stored Response observable, so flatMap subscribes to the request
 * after the network check emits.
 */
package com.soldalin.party.network.transform;

import rx.Observable;
import rx.functions.Func1;

public final class ResponseOnTriggerFunc implements Func1 {
    public final Observable source;

    public ResponseOnTriggerFunc(Observable observable) {
        this.source = observable;
    }

    public final Object call(Object obj) {
        return this.source;
    }
}
