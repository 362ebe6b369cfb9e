/*
 * Dagger members injector that fills HomePresent's loader field with a PartyRepository taken from
 * the provider on each injectMembers call; create is its static factory.
 */
package com.soldalin.party.ui.module.home;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresentMembersInjector implements MembersInjector<HomePresent> {

    private final Provider<PartyRepository> repositoryProvider;

    public HomePresentMembersInjector(Provider<PartyRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<HomePresent> create(
            Provider<PartyRepository> repositoryProvider) {
        return new HomePresentMembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(HomePresent instance) {
        // A null target fails fast instead of leaving loader unset.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so whether instances are shared depends on the
        // provider's scope.
        instance.loader = repositoryProvider.get();
    }

}
