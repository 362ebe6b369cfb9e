/*
 * Dagger member injector that sets RegisterPresent's service field from a PartyRepository
 * provider. It asks the provider on each injectMembers call and throws NullPointerException for a
 * null target.
 */
package com.soldalin.party.ui.module.login;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterPresentInjector implements MembersInjector<RegisterPresent> {

    private final Provider<PartyRepository> provider;

    public RegisterPresentInjector(Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    /**
     * Static factory that simply calls the constructor.
     */
    public static MembersInjector<RegisterPresent> create(Provider<PartyRepository> provider) {
        return new RegisterPresentInjector(provider);
    }

    @Override
    public void injectMembers(RegisterPresent instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.service = provider.get();
        }
    }
}
