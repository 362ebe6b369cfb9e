/*
 * Wraps a Response request so that it runs only after a network check emits, then unwraps it. Code
 * 1 emits just the data payload, and any other code becomes an ErrorThrowable carrying that code
 * and message. Errors go to NetworkErrorHandler, work subscribes on the io scheduler, and results
 * arrive on the Android main thread.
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

public class DataTransformer<T> implements Observable.Transformer<Response<T>, T> {
    public static DataTransformer create() {
        return new DataTransformer();
    }

    public Observable<T> call(Observable<Response<T>> observable) {
        // onErrorResumeNext sits after both flatMaps, so failures from the check, the request and
        // the code test all reach the same handler.
        return NetworkUtils.checkNetwork().flatMap(new OnTriggerFunc(observable)).flatMap(new ResponseDataUnwrapper()).onErrorResumeNext(NetworkErrorHandler.handle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static class ResponseDataUnwrapper<E> implements Func1<Response<E>, Observable<E>> {
        public Observable<E> call(Response<E> response) {
            if (response.code == 1) {
                return Observable.just(response.data);
            }
            return Observable.error(new ErrorThrowable(response.code, response.msg));
        }
    }
}
