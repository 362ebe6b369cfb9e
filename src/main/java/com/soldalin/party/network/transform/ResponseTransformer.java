/*
 * Gates plain Response requests behind the network check and keeps the whole envelope, unlike
 * DataTransformer. Code 1 passes the Response through, and any other code fails with an
 * ErrorThrowable holding that code and message. Failures from the check, the request or the code
 * test all reach NetworkErrorHandler. Subscription is on io and delivery on the main thread.
 */
package com.soldalin.party.network.transform;

import com.soldalin.party.model.Response;
import com.soldalin.party.network.NetworkErrorHandler;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.utils.NetworkUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResponseTransformer<T> implements Observable.Transformer<Response<T>, Response<T>> {
    public static ResponseTransformer create() {
        return new ResponseTransformer();
    }

    public Observable<Response<T>> call(Observable<Response<T>> observable) {
        return NetworkUtils.checkNetwork().flatMap(new ResponseOnTriggerFunc(observable)).flatMap(new ResponseChecker()).onErrorResumeNext(NetworkErrorHandler.handle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static class ResponseChecker<E> implements Func1<Response<E>, Observable<Response<E>>> {
        public Observable<Response<E>> call(Response<E> response) {
            if (response.code == 1) {
                return Observable.just(response);
            }
            return Observable.error(new ErrorThrowable(response.code, response.msg));
        }
    }
}
