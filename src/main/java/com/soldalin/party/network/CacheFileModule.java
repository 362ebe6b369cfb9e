/*
 * Dagger factory for the HTTP cache directory. Each get takes a Context from contextProvider,
 * passes it to NetworkModule.provideCacheFile, and throws NullPointerException on a null result.
 * The directory is only named here; RetrofitClient later opens an OkHttp Cache on it.
 */
package com.soldalin.party.network;

import android.content.Context;

import java.io.File;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheFileModule implements Factory<File> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public CacheFileModule(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static Factory<File> create(NetworkModule module, Provider<Context> contextProvider) {
        return new CacheFileModule(module, contextProvider);
    }

    @Override
    public File get() {
        return Preconditions.checkNotNull(module.provideCacheFile(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
