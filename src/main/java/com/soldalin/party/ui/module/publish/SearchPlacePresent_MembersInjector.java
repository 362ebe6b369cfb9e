/*
 * Dagger members injector that sets the loader field of an existing SearchPlacePresent to a
 * PartyRepository from the provider.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class SearchPlacePresent_MembersInjector implements MembersInjector<SearchPlacePresent> {
    private final javax.inject.Provider<PartyRepository> provider;

    public SearchPlacePresent_MembersInjector(javax.inject.Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<SearchPlacePresent> create(javax.inject.Provider<PartyRepository> provider) {
        return new SearchPlacePresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(SearchPlacePresent instance) {
        // A null target is rejected with NullPointerException before the provider is consulted, so
        // no dependency is fetched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.loader = provider.get();
        }
    }
}
