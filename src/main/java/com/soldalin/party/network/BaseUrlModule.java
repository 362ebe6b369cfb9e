/*
 * Dagger factory that returns NetworkModule.provideBaseUrl on each get and throws
 * NullPointerException if the module yields null. It needs no other providers.
 */
package com.soldalin.party.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlModule implements Factory<String> {
    private final NetworkModule module;

    public BaseUrlModule(NetworkModule module) {
        this.module = module;
    }

    public static Factory<String> create(NetworkModule module) {
        return new BaseUrlModule(module);
    }

    @Override
    public String get() {
        return Preconditions.checkNotNull(module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
