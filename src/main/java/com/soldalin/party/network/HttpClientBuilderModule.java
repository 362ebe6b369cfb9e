/*
 * Dagger factory that returns a RetrofitClientBuilder from NetworkModule.provideHttpClientBuilder
 * on each get. The module builds a new OkHttp builder every time, so no two results share one. A
 * null result throws NullPointerException.
 */
package com.soldalin.party.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientBuilderModule implements Factory<RetrofitClient.RetrofitClientBuilder> {
    private final NetworkModule module;

    public HttpClientBuilderModule(NetworkModule module) {
        this.module = module;
    }

    public static Factory<RetrofitClient.RetrofitClientBuilder> create(NetworkModule module) {
        return new HttpClientBuilderModule(module);
    }

    @Override
    public RetrofitClient.RetrofitClientBuilder get() {
        return Preconditions.checkNotNull(module.provideHttpClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
