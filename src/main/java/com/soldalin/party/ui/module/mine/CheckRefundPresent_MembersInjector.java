/*
 * Fills the loader field, not an api field, of a CheckRefundPresent from the held PartyRepository
 * provider; create only wraps the constructor.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckRefundPresent_MembersInjector implements MembersInjector<CheckRefundPresent> {
    private final Provider<PartyRepository> apiProvider;

    public CheckRefundPresent_MembersInjector(Provider<PartyRepository> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<CheckRefundPresent> create(Provider<PartyRepository> apiProvider) {
        return new CheckRefundPresent_MembersInjector(apiProvider);
    }

    @Override
    public void injectMembers(CheckRefundPresent instance) {
        // A null target is rejected with NullPointerException before the provider is touched.
        // Every call asks the provider anew through get().
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.loader = apiProvider.get();
    }
}
