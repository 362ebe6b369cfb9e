/*
 * Wraps a QR code bitmap for the given text and pixel size in an Observable that delivers its
 * value on the Android main thread.
 */
package com.soldalin.party.utils;

import android.graphics.Bitmap;

import com.soldalin.party.ui.zxing.QrCodeEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BitmapLoader {

    public static Observable<Bitmap> loadBitmap(String url, int size) {
        return Observable
                .just(QrCodeEncoder.encode(url, size))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
