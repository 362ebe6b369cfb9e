/*
 * Dagger member injector that sets ResetPwdPhonePresent's service field from a PartyRepository
 * provider. injectMembers throws NullPointerException on a null target and otherwise takes a
 * repository from the provider on each call.
 */
package com.soldalin.party.ui.module.login;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPwdPhonePresentInjector implements MembersInjector<ResetPwdPhonePresent> {
    
    private final Provider<PartyRepository> provider;

    public ResetPwdPhonePresentInjector(Provider<PartyRepository> provider) {
        this.provider = provider;
    }

    /**
     * Static factory equivalent to calling the constructor.
     */
    public static MembersInjector<ResetPwdPhonePresent> create(Provider<PartyRepository> provider) {
        return new ResetPwdPhonePresentInjector(provider);
    }

    @Override
    public void injectMembers(ResetPwdPhonePresent instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.service = provider.get();
        }
    }
}
