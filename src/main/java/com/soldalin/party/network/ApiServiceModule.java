/*
 * Dagger factory for PartyRepository. Each get takes a PartyService from apiProvider and hands it
 * to NetworkModule.provideApiService, and a null result throws NullPointerException. The provider
 * is asked again on each call, so whether the service is shared depends on that provider.
 */
package com.soldalin.party.network;

import app.data.PartyRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceModule implements Factory<PartyRepository> {
    private final NetworkModule module;
    private final Provider<PartyService> apiProvider;

    public ApiServiceModule(NetworkModule module, Provider<PartyService> apiProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
    }

    public static Factory<PartyRepository> create(NetworkModule module, Provider<PartyService> apiProvider) {
        return new ApiServiceModule(module, apiProvider);
    }

    @Override
    public PartyRepository get() {
        return Preconditions.checkNotNull(module.provideApiService(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
