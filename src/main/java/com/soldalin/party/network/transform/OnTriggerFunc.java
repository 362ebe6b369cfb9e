package com.soldalin.party.network.transform;

import rx.Observable;
import rx.functions.Func1;

/**
 * Ignores the emitted value and always returns the wrapped source, so the request starts only
 * after the network check emits.
 */
public final class OnTriggerFunc implements Func1 {
    public final Observable source;

    public OnTriggerFunc(Observable observable) {
        this.source = observable;
    }

    // Switches to the wrapped request once the network check has emitted.
    public final Object call(Object obj) {
        return this.source;
    }
}
