/*
 * Fills the repository fields of a MoreSponsorPresent from a single PartyRepository provider. The
 * provider is kept as given and queried again on each injectMembers call.
 */
package com.soldalin.party.ui.module.search;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class MoreSponsorPresentInjector implements MembersInjector<MoreSponsorPresent> {
    public static MembersInjector<MoreSponsorPresent> create(javax.inject.Provider<PartyRepository> loaderProvider) {
        return new MoreSponsorPresentInjector(loaderProvider);
    }


    private final javax.inject.Provider<PartyRepository> loaderProvider;

    public MoreSponsorPresentInjector(javax.inject.Provider<PartyRepository> loaderProvider) {
        this.loaderProvider = loaderProvider;
    }

    @Override
    public void injectMembers(MoreSponsorPresent instance) {
        if (instance == null) {
            throw new NullPointerException(
                "Cannot inject members into a null reference");
        } else {
            instance.loader = this.loaderProvider.get();
            // A second get call supplies apiService, so it equals loader only if the provider
            // hands back the same instance. Null targets fail with NullPointerException first.
            instance.apiService = this.loaderProvider.get();
        }
    }
}
