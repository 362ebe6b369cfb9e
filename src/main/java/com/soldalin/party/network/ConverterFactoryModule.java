/*
 * Dagger factory that supplies the Retrofit converter factory. It takes no inputs, calls
 * NetworkModule.provideConverterFactory on each get, and throws NullPointerException when that
 * returns null.
 */
package com.soldalin.party.network;

import retrofit2.Converter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConverterFactoryModule implements Factory<Converter.Factory> {
    private final NetworkModule module;

    public ConverterFactoryModule(NetworkModule module) {
        this.module = module;
    }

    public static Factory<Converter.Factory> create(NetworkModule module) {
        return new ConverterFactoryModule(module);
    }

    @Override
    public Converter.Factory get() {
        return Preconditions.checkNotNull(module.provideConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
