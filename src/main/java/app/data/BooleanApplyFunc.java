/*
 * Maps each incoming Boolean to the stored Observable: passes both to PartyRepository.applyFlag
 * and then emits that same Observable.
 */
package app.data;

import rx.Observable;
import rx.functions.Func1;

public final class BooleanApplyFunc implements Func1 {
    public final Observable observable;

    public BooleanApplyFunc( Observable observable) {
        this.observable = observable;
    }

    @Override
    public final Object call(Object obj) {
        Observable observable = this.observable;
        PartyRepository.applyFlag(observable, (Boolean) obj);
        return observable;
    }

}
