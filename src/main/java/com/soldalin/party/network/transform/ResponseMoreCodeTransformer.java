/*
 * Gates ResponseMore requests behind the network check and tests their code. A response passes
 * unchanged when its code is 1 or -304, while any other code becomes an ErrorThrowable holding
 * that code and message. Errors are routed to NetworkErrorHandler. Subscription runs on io and
 * delivery on the Android main thread.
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

public class ResponseMoreCodeTransformer<T, M> implements Observable.Transformer<ResponseMore<T, M>, ResponseMore<T, M>> {
    public static ResponseMoreCodeTransformer create() {
        return new ResponseMoreCodeTransformer();
    }

    public Observable<ResponseMore<T, M>> call(Observable<ResponseMore<T, M>> observable) {
        return NetworkUtils.checkNetwork().flatMap(new ResponseMoreCodeOnTriggerFunc(observable)).flatMap(new ResponseMoreCodeChecker()).onErrorResumeNext(NetworkErrorHandler.handle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static class ResponseMoreCodeChecker<T, M> implements Func1<ResponseMore<T, M>, Observable<ResponseMore<T, M>>> {
        public Observable<ResponseMore<T, M>> call(ResponseMore<T, M> responseMore) {
            int code = responseMore.code;
            // -304 is accepted alongside success
            if (code == 1 || code == -304) {
                return Observable.just(responseMore);
            }
            // Only the exact values 1 and -304 pass, so a code of 0 or 304 ends up here as an
            // error.
            return Observable.error(new ErrorThrowable(responseMore.code, responseMore.msg));
        }
    }
}
