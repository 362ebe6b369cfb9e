package com.soldalin.party.ui.module.search;

import app.data.PartyRepository;

import dagger.MembersInjector;

/**
 * Injects the repository into a MoreTagPresent; loader and apiService get separate get() calls.
 */
public final class MoreTagPresentInjector implements MembersInjector<MoreTagPresent> {
    public static MembersInjector<MoreTagPresent> create(d.a.a<PartyRepository> loaderProvider) {
        return new MoreTagPresentInjector(loaderProvider);
    }


    private final d.a.a<PartyRepository> loaderProvider;

    public MoreTagPresentInjector(d.a.a<PartyRepository> loaderProvider) {
        this.loaderProvider = loaderProvider;
    }

    @Override
    public void injectMembers(MoreTagPresent instance) {
        // A null instance throws instead of being skipped.
        if (instance == null) {
            throw new NullPointerException(
                "Cannot inject members into a null reference");
        } else {
            instance.loader = this.loaderProvider.get();
            instance.apiService = this.loaderProvider.get();
        }
    }
}
