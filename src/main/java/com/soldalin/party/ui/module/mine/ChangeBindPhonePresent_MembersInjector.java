/*
 * Fills the api field of a ChangeBindPhonePresent from the held PartyRepository provider; create
 * only wraps the constructor.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeBindPhonePresent_MembersInjector implements MembersInjector<ChangeBindPhonePresent> {
    private final Provider<PartyRepository> apiProvider;

    public ChangeBindPhonePresent_MembersInjector(Provider<PartyRepository> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<ChangeBindPhonePresent> create(Provider<PartyRepository> apiProvider) {
        return new ChangeBindPhonePresent_MembersInjector(apiProvider);
    }

    @Override
    public void injectMembers(ChangeBindPhonePresent instance) {
        // A null target is rejected with NullPointerException before the provider is touched.
        // Every call asks the provider anew through get().
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.api = apiProvider.get();
    }
}
