/*
 * Dagger members injector that assigns a PartyRepository from the provider to the repository field
 * of a SelectorSponsorPresent that already exists.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class SelectorSponsorPresent_MembersInjector implements MembersInjector<SelectorSponsorPresent> {
    private final javax.inject.Provider<PartyRepository> provider;

    public SelectorSponsorPresent_MembersInjector(javax.inject.Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<SelectorSponsorPresent> create(javax.inject.Provider<PartyRepository> provider) {
        return new SelectorSponsorPresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(SelectorSponsorPresent instance) {
        // A null target fails here with NullPointerException and an explicit message, before
        // provider.get() is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = provider.get();
        }
    }
}
