/*
 * Fills the api field of a BindPhonePresent from the held PartyRepository provider; create only
 * wraps the constructor.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindPhonePresent_MembersInjector implements MembersInjector<BindPhonePresent> {
    private final Provider<PartyRepository> apiProvider;

    public BindPhonePresent_MembersInjector(Provider<PartyRepository> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<BindPhonePresent> create(Provider<PartyRepository> apiProvider) {
        return new BindPhonePresent_MembersInjector(apiProvider);
    }

    @Override
    public void injectMembers(BindPhonePresent instance) {
        // A null target is rejected with NullPointerException before the provider is touched.
        // Every call asks the provider anew through get().
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.api = apiProvider.get();
    }
}
