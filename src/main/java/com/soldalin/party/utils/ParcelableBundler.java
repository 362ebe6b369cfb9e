package com.soldalin.party.utils;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;

public class ParcelableBundler<T extends Parcelable> implements Bundler<T> {
    @Override
    public T get(String key, Bundle bundle) {
        // The key argument is used, matching put, so several values can share one bundle.
        return (T) bundle.getParcelable(key);
    }

    @Override
    public void put(String key, T value, Bundle bundle) {
        bundle.putParcelable(key, value);
    }
}
