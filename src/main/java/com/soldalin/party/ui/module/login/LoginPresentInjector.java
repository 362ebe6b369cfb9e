/*
 * Dagger member injector that sets LoginPresent's userService from a PartyRepository provider.
 * injectMembers rejects a null target with a NullPointerException and otherwise asks the provider
 * for a repository on each call.
 */
package com.soldalin.party.ui.module.login;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresentInjector<L extends LoginPresent.LoginView> implements MembersInjector<LoginPresent<L>> {
    private final Provider<PartyRepository> provider;

    public LoginPresentInjector(Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    /**
     * Static factory equal to the constructor, with the type parameter inferred.
     */
    public static <L extends LoginPresent.LoginView> MembersInjector<LoginPresent<L>> create(Provider<PartyRepository> provider) {
        return new LoginPresentInjector<>(provider);
    }

    @Override
    public void injectMembers(LoginPresent<L> instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.userService = this.provider.get();
        }
    }
}
