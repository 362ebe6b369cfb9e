/*
 * Sets the loader field of a SearchPresent from a PartyRepository provider. The provider is asked
 * once per injectMembers call, and a null target is rejected with NullPointerException.
 */
package com.soldalin.party.ui.module.search;

import app.data.PartyRepository;

import dagger.MembersInjector;

/**
 * 搜索present
 */
public final class SearchPresentInjector implements MembersInjector<SearchPresent> {

    public static MembersInjector<SearchPresent> create(javax.inject.Provider<PartyRepository> loaderProvider) {
        return new SearchPresentInjector(loaderProvider);
    }


    private final javax.inject.Provider<PartyRepository> loaderProvider;

    public SearchPresentInjector(javax.inject.Provider<PartyRepository> loaderProvider) {
        this.loaderProvider = loaderProvider;
    }

    @Override
    public void injectMembers(SearchPresent instance) {
        if (instance == null) {
            throw new NullPointerException(
                "Cannot inject members into a null reference");
        } else {
            // Only loader is assigned here. The More*Present injectors also fill apiService.
            instance.loader = this.loaderProvider.get();
        }
    }
}
