/*
 * Func1 that ignores its argument and returns the observable it holds, used by withCacheFallback
 * to resume after an error.
 */
package com.soldalin.party.ui.module.home;

import rx.Observable;
import rx.functions.Func1;

public final class ResumeWithObservable implements Func1 {
    public final Observable source;

    public ResumeWithObservable(Observable observable) {
        this.source = observable;
    }

    @Override
    public final Object call(Object obj) {
        return this.source;
    }
}
