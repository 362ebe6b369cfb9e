/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, read
 * afresh on every call through the application context from AppHolder. Two Rx wrappers turn the
 * check into a stream, so a request chained after it can fail early with NoNetworkException.
 */
package com.soldalin.party.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldalin.party.app.AppHolder;
import com.soldalin.party.network.exception.NoNetworkException;

import rx.Observable;

public class NetworkUtils {

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppHolder.getInstance().getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The network type the server asks for as netType: 1 wifi, 2 mobile, 0 none or other.
     */
    public static int getNetType() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected())
            return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return 1;
        // A connected network of another type, such as Ethernet, also gives 0.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
    }

    /**
     * Emits the current connection state once.
     */
    public static Observable<Boolean> observeNetwork() {
        // fromCallable runs the check at subscription time, so each subscriber reads the state as
        // it is then.
        return Observable.fromCallable(NetworkUtils::isNetworkAvailable);
    }

    /**
     * Emits true when connected, else fails with NoNetworkException, so a request chained after it
     * is only sent with a network.
     */
    public static Observable<Boolean> checkNetwork() {
        // The error travels down the chain like any request failure, so a caller handles it on the
        // same onError path.
        return observeNetwork().flatMap(connected -> connected
                ? Observable.just(true) : Observable.<Boolean>error(new NoNetworkException()));
    }
}
