package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class SearchPlacePresent_MembersInjector implements MembersInjector<SearchPlacePresent> {
    private final d.a.a<PartyRepository> provider;

    public SearchPlacePresent_MembersInjector(d.a.a<PartyRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<SearchPlacePresent> create(d.a.a<PartyRepository> provider) {
        return new SearchPlacePresent_MembersInjector(provider);
    }

    @Override
    public void injectMembers(SearchPlacePresent instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = provider.get();
        }
    }
}
