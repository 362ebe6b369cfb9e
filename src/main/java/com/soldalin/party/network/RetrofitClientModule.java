/*
 * Dagger factory for RetrofitClient. Each get takes one value from each of the five providers, in
 * the order base URL, cache file, debug flag, converter factory, client builder, and passes them
 * to NetworkModule.provideRetrofitClient. Nothing is stored between calls, so whether two gets
 * share a client depends on how the providers are scoped. A null result throws
 * NullPointerException.
 */
package com.soldalin.party.network;

import java.io.File;

import javax.inject.Provider;

import retrofit2.Converter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitClientModule implements Factory<RetrofitClient> {
    private final NetworkModule module;
    private final Provider<String> baseUrlProvider;
    private final Provider<File> cacheFileProvider;
    private final Provider<Boolean> debugProvider;
    private final Provider<Converter.Factory> converterFactoryProvider;
    private final Provider<RetrofitClient.RetrofitClientBuilder> builderProvider;

    public RetrofitClientModule(NetworkModule module, Provider<String> baseUrlProvider, Provider<File> cacheFileProvider, Provider<Boolean> debugProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<RetrofitClient.RetrofitClientBuilder> builderProvider) {
        this.module = module;
        this.baseUrlProvider = baseUrlProvider;
        this.cacheFileProvider = cacheFileProvider;
        this.debugProvider = debugProvider;
        this.converterFactoryProvider = converterFactoryProvider;
        this.builderProvider = builderProvider;
    }

    public static Factory<RetrofitClient> create(NetworkModule module, Provider<String> baseUrlProvider, Provider<File> cacheFileProvider, Provider<Boolean> debugProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<RetrofitClient.RetrofitClientBuilder> builderProvider) {
        return new RetrofitClientModule(module, baseUrlProvider, cacheFileProvider, debugProvider, converterFactoryProvider, builderProvider);
    }

    @Override
    public RetrofitClient get() {
        // The debug Boolean is unboxed when it reaches builder.debug, so a null flag from
        // debugProvider throws NullPointerException there.
        return Preconditions.checkNotNull(module.provideRetrofitClient(baseUrlProvider.get(), cacheFileProvider.get(), debugProvider.get(), converterFactoryProvider.get(), builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
