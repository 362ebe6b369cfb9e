package com.soldalin.party.utils;

import android.os.Bundle;

import icepick.Bundler;

import java.io.Serializable;

/**
 * Stores the value under the key passed in, so each field using this bundler keeps its own
 * entry in the Bundle.
 */
public class SerializableBundler<T extends Serializable> implements Bundler<T> {

    @Override
    public void put(String s, T serializable, Bundle bundle) {
        bundle.putSerializable(s, serializable);
    }

    @Override
    public T get(String s, Bundle bundle) {
        return (T) bundle.getSerializable(s);
    }

}
