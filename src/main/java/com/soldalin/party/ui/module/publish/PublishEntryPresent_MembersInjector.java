/*
 * Dagger members injector for PublishEntryPresent. The provider passed to create is kept, and each
 * injectMembers call asks it for the PartyRepository to assign.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

/**
 * Fills the loader field of a PublishEntryPresent from the provider on each injection.
 */
public final class PublishEntryPresent_MembersInjector implements MembersInjector<PublishEntryPresent> {
    private final javax.inject.Provider<PartyRepository> provider;

    public PublishEntryPresent_MembersInjector(javax.inject.Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<PublishEntryPresent> create(javax.inject.Provider<PartyRepository> provider) {
        return new PublishEntryPresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(PublishEntryPresent instance) {
        // Injection needs a real target; null ends in NullPointerException and the provider is
        // left untouched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.loader = provider.get();
        }
    }
}
