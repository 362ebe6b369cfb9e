/*
 * Dagger members injector that assigns a PartyRepository from the provider to the repository field
 * of a PosterAllPresent that has already been constructed.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class PosterAllPresent_MembersInjector implements MembersInjector<PosterAllPresent> {
    /**
     * Source of the repository; injectMembers calls get() once each time it runs.
     */
    private final javax.inject.Provider<PartyRepository> provider;

    public PosterAllPresent_MembersInjector(javax.inject.Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<PosterAllPresent> create(javax.inject.Provider<PartyRepository> provider) {
        return new PosterAllPresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(PosterAllPresent instance) {
        // A null target is rejected with NullPointerException before the provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = provider.get();
        }
    }
}
