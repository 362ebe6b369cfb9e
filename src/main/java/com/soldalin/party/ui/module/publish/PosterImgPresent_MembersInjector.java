/*
 * Dagger members injector for PosterImgPresent. create wraps a provider in a new injector, and
 * injectMembers does the field assignment on an instance that already exists.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

/**
 * Fills the loader field of a PosterImgPresent from the provider; a fresh provider.get() is
 * fetched on each injection.
 */
public final class PosterImgPresent_MembersInjector implements MembersInjector<PosterImgPresent> {
    private final javax.inject.Provider<PartyRepository> provider;

    public PosterImgPresent_MembersInjector(javax.inject.Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<PosterImgPresent> create(javax.inject.Provider<PartyRepository> provider) {
        return new PosterImgPresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(PosterImgPresent instance) {
        // A null instance throws NullPointerException, so the provider is never asked for a
        // repository in that case.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.loader = provider.get();
        }
    }
}
