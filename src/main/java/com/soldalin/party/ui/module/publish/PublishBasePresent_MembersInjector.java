package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

/**
 * Fills apiService, not repository, on a PublishBasePresent; the value still comes from a
 * PartyRepository provider.
 */
public final class PublishBasePresent_MembersInjector implements MembersInjector<PublishBasePresent> {
    private final d.a.a<PartyRepository> provider;

    public PublishBasePresent_MembersInjector(d.a.a<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<PublishBasePresent> create(d.a.a<PartyRepository> provider) {
        return new PublishBasePresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(PublishBasePresent instance) {
        // A null target is rejected with an exception rather than being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.apiService = provider.get();
        }
    }
}
