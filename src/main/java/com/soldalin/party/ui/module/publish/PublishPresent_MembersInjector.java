/*
 * Dagger members injector that fills the api field of an existing PublishPresent with a
 * PartyRepository from the provider.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class PublishPresent_MembersInjector implements MembersInjector<PublishPresent> {
    private final javax.inject.Provider<PartyRepository> provider;

    public PublishPresent_MembersInjector(javax.inject.Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<PublishPresent> create(javax.inject.Provider<PartyRepository> provider) {
        return new PublishPresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(PublishPresent instance) {
        // A null instance throws NullPointerException before provider.get() is called, so no
        // repository is requested for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.api = provider.get();
        }
    }
}
