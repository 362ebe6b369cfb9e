package com.soldalin.party.utils;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;

public class ParcelableBundler<T extends Parcelable> implements Bundler<T> {
    @Override
    public T get(String key, Bundle bundle) {
        // The key argument is ignored and the fixed key "obj" is used, matching put; two values in
        // one bundle would overwrite each other.
        return (T) bundle.getParcelable("obj");
    }

    @Override
    public void put(String key, T value, Bundle bundle) {
        bundle.putParcelable("obj", value);
    }
}
