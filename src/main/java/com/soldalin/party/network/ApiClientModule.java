/*
 * Dagger factory for PartyService. Each get asks clientProvider for a RetrofitClient and passes it
 * to NetworkModule.provideApiClient. Through Preconditions.checkNotNull it throws
 * NullPointerException with the given message if the module returns null.
 */
package com.soldalin.party.network;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientModule implements Factory<PartyService> {
    private final NetworkModule module;
    private final Provider<RetrofitClient> clientProvider;

    public ApiClientModule(NetworkModule module, Provider<RetrofitClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    public static Factory<PartyService> create(NetworkModule module, Provider<RetrofitClient> clientProvider) {
        return new ApiClientModule(module, clientProvider);
    }

    @Override
    public PartyService get() {
        return Preconditions.checkNotNull(module.provideApiClient(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
