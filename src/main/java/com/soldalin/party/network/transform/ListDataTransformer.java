/*
 * Gates a list request behind the network check. On code 1 it passes the whole Response on rather
 * than only its list, so callers keep the code and message alongside the data. Any other code
 * fails with an ErrorThrowable built from the full response object. Errors are handled by
 * NetworkErrorHandler on the io scheduler, and results are delivered on the main thread.
 */
package com.soldalin.party.network.transform;

import com.soldalin.party.model.Response;
import com.soldalin.party.network.NetworkErrorHandler;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.utils.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ListDataTransformer<T> implements Observable.Transformer<Response<List<T>>, Response<List<T>>> {
    public static ListDataTransformer create() {
        return new ListDataTransformer();
    }

    public Observable<Response<List<T>>> call(Observable<Response<List<T>>> observable) {
        // The request is subscribed only when checkNetwork emits, and flatMap subscribes to it
        // again for each further emission of the check.
        return NetworkUtils.checkNetwork().flatMap(new ListOnTriggerFunc(observable)).flatMap(new ResponseListUnwrapper()).onErrorResumeNext(NetworkErrorHandler.handle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static class ResponseListUnwrapper<E> implements Func1<Response<List<E>>, Observable<Response<List<E>>>> {
        public Observable<Response<List<E>>> call(Response<List<E>> response) {
            if (response.code == 1) {
                return Observable.just(response);
            }
            return Observable.error(new ErrorThrowable(response));
        }
    }
}
