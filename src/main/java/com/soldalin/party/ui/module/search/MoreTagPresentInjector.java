/*
 * Fills the repository fields of a MoreTagPresent from a PartyRepository provider stored at
 * construction and queried anew on each injectMembers call.
 */
package com.soldalin.party.ui.module.search;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class MoreTagPresentInjector implements MembersInjector<MoreTagPresent> {
    public static MembersInjector<MoreTagPresent> create(javax.inject.Provider<PartyRepository> loaderProvider) {
        return new MoreTagPresentInjector(loaderProvider);
    }


    private final javax.inject.Provider<PartyRepository> loaderProvider;

    public MoreTagPresentInjector(javax.inject.Provider<PartyRepository> loaderProvider) {
        this.loaderProvider = loaderProvider;
    }

    @Override
    public void injectMembers(MoreTagPresent instance) {
        if (instance == null) {
            throw new NullPointerException(
                "Cannot inject members into a null reference");
        } else {
            // loader and apiService each take their own get result, so the provider's scope
            // decides whether they share one instance. A null target throws before any call.
            instance.loader = this.loaderProvider.get();
            instance.apiService = this.loaderProvider.get();
        }
    }
}
