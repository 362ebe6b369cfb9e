/*
 * Checks the code of ResponseMore requests, with a network check that can be switched off. The
 * checkNetwork observable goes through applyTrigger, then the request is subscribed via
 * ResponseMoreOnTriggerFunc. Only code 1 is emitted, and other codes fail with an ErrorThrowable.
 * Errors go to NetworkErrorHandler, with work on io and results on the main thread.
 */
package com.soldalin.party.network.transform;

import com.soldalin.party.model.ResponseMore;
import com.soldalin.party.network.NetworkErrorHandler;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.utils.NetworkUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResponseMoreTransformer<T, M> implements Observable.Transformer<ResponseMore<T, M>, ResponseMore<T, M>> {
    /**
     * The constructor always overwrites this initializer, so the flag passed to a factory is what
     * counts; createDefault passes true.
     */
    private boolean waitForTrigger = true;

    public static ResponseMoreTransformer createDefault() {
        return new ResponseMoreTransformer(true);
    }

    private ResponseMoreTransformer(boolean waitForTrigger) {
        this.waitForTrigger = waitForTrigger;
    }

    public static ResponseMoreTransformer createWithFlag(boolean waitForTrigger) {
        return new ResponseMoreTransformer(waitForTrigger);
    }

    public Observable<ResponseMore<T, M>> call(Observable<ResponseMore<T, M>> observable) {
        // compose hands the whole checkNetwork observable to applyTrigger. With the flag off, that
        // observable is left unsubscribed and the request starts at once.
        return NetworkUtils.checkNetwork().compose(trigger -> applyTrigger(trigger)).flatMap(new ResponseMoreOnTriggerFunc(observable)).flatMap(new ResponseMoreChecker()).onErrorResumeNext(NetworkErrorHandler.handle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Without waiting, the network check is replaced by an immediate TRUE.
    private Observable applyTrigger(Observable observable) {
        return !this.waitForTrigger ? Observable.just(Boolean.valueOf(true)) : observable;
    }

    private static class ResponseMoreChecker<T, M> implements Func1<ResponseMore<T, M>, Observable<ResponseMore<T, M>>> {
        public Observable<ResponseMore<T, M>> call(ResponseMore<T, M> responseMore) {
            if (responseMore.code == 1) {
                return Observable.just(responseMore);
            }
            return Observable.error(new ErrorThrowable(responseMore.code, responseMore.msg));
        }
    }
}
