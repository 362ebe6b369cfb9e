/*
 * Dagger members injector for PublishDetailPresent. create is the static factory that wraps the
 * provider, and injectMembers writes the dependency into an instance built elsewhere.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

/**
 * Fills the loader field of a PublishDetailPresent from the provider on each injection.
 */
public final class PublishDetailPresent_MembersInjector implements MembersInjector<PublishDetailPresent> {
    private final javax.inject.Provider<PartyRepository> provider;

    public PublishDetailPresent_MembersInjector(javax.inject.Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<PublishDetailPresent> create(javax.inject.Provider<PartyRepository> provider) {
        return new PublishDetailPresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(PublishDetailPresent instance) {
        // A null instance is refused with NullPointerException before provider.get() runs, so
        // nothing is fetched for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.loader = provider.get();
        }
    }
}
