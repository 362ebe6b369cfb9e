/*
 * Has the shape Observable.onErrorResumeNext takes: call returns a stream that fails at once with
 * an ErrorThrowable. The checks run in order, so an ErrorThrowable passes through without logging,
 * and every other failure is logged once before it is mapped.
 */
package com.soldalin.party.network;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.network.exception.NoNetworkException;
import com.soldalin.party.utils.Logger;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Observable;
import rx.functions.Func1;

/**
 * Turns any failure of a request into an ErrorThrowable, so subscribers only see code and message.
 */
public class ErrorResumeFunc<T> implements Func1<Throwable, Observable<T>> {
    public static <T> ErrorResumeFunc<T> create() {
        return new ErrorResumeFunc<>();
    }

    @Override
    public Observable<T> call(Throwable throwable) {
        if (throwable instanceof ErrorThrowable) {
            return Observable.error(throwable);
        }
        Logger.logException(throwable);
        // Network-level failures become code -1001 with the network hint.
        if (throwable instanceof NoNetworkException || throwable instanceof IOException) {
            return Observable.error(new ErrorThrowable(-1001, AppHolder.getString2(R.string.hint_network)));
        }
        if (throwable instanceof HttpException) {
            // The HTTP status becomes the code, so a 500 reply gives ErrorThrowable(500, server
            // error text).
            return Observable.error(new ErrorThrowable(((HttpException) throwable).code(), AppHolder.getString2(R.string.error_server)));
        }
        // Anything else becomes code -1 with the server error text.
        return Observable.error(new ErrorThrowable(-1, AppHolder.getString2(R.string.error_server)));
    }
}
