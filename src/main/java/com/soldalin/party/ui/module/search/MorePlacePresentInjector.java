/*
 * Fills the repository fields of a MorePlacePresent from one PartyRepository provider. create and
 * the constructor only store the provider, which is asked for values on each injectMembers call.
 */
package com.soldalin.party.ui.module.search;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class MorePlacePresentInjector implements MembersInjector<MorePlacePresent> {
    public static MembersInjector<MorePlacePresent> create(javax.inject.Provider<PartyRepository> loaderProvider) {
        return new MorePlacePresentInjector(loaderProvider);
    }


    private final javax.inject.Provider<PartyRepository> loaderProvider;

    public MorePlacePresentInjector(javax.inject.Provider<PartyRepository> loaderProvider) {
        this.loaderProvider = loaderProvider;
    }

    @Override
    public void injectMembers(MorePlacePresent instance) {
        if (instance == null) {
            throw new NullPointerException(
                "Cannot inject members into a null reference");
        } else {
            // loader and apiService come from two separate get calls, so whether they are one
            // object depends on the provider's scope. A null target is rejected before either
            // call.
            instance.loader = this.loaderProvider.get();
            instance.apiService = this.loaderProvider.get();
        }
    }

}
