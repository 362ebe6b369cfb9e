package com.soldalin.party.utils;

import android.os.Bundle;

import icepick.Bundler;

import java.io.Serializable;

/**
 * Stores the value under the fixed key "obj" and ignores the key passed in, so two fields using
 * this bundler in one Bundle overwrite each other.
 */
public class SerializableBundler<T extends Serializable> implements Bundler<T> {

    @Override
    public void put(String s, T serializable, Bundle bundle) {
        bundle.putSerializable("obj", serializable);
    }

    @Override
    public T get(String s, Bundle bundle) {
        return (T) bundle.getSerializable("obj");
    }

}
