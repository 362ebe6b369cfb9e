/*
 * Dagger members injector that sets the apiService field of an existing PublishBasePresent to a
 * PartyRepository obtained from the provider.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class PublishBasePresent_MembersInjector implements MembersInjector<PublishBasePresent> {
    private final javax.inject.Provider<PartyRepository> provider;

    public PublishBasePresent_MembersInjector(javax.inject.Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<PublishBasePresent> create(javax.inject.Provider<PartyRepository> provider) {
        return new PublishBasePresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(PublishBasePresent instance) {
        // A null target fails here with NullPointerException and an explicit message, before
        // provider.get() is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.apiService = provider.get();
        }
    }
}
