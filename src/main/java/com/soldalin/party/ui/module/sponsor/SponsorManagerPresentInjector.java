/*
 * Fills SponsorManagerPresent's loader field with a PartyRepository taken from a provider.
 */
package com.soldalin.party.ui.module.sponsor;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SponsorManagerPresentInjector implements MembersInjector<SponsorManagerPresent> {
  private final Provider<PartyRepository> apiProvider;

  public SponsorManagerPresentInjector(Provider<PartyRepository> apiProvider) {  
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<SponsorManagerPresent> create(Provider<PartyRepository> apiProvider) {  
    return new SponsorManagerPresentInjector(apiProvider);
  }

  @Override public void injectMembers(SponsorManagerPresent instance) {  
    // Injecting into a null presenter fails at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The repository goes into the field named loader, which SponsorManagerPresent uses for every
    // request.
    instance.loader = apiProvider.get();
  }

}
