/*
 * Fills AddEditSponsorPresent's api field with a PartyRepository taken from a provider.
 */
package com.soldalin.party.ui.module.sponsor;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddEditSponsorPresentInjector implements MembersInjector<AddEditSponsorPresent> {
  private final Provider<PartyRepository> apiProvider;

  public AddEditSponsorPresentInjector(Provider<PartyRepository> apiProvider) {  
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<AddEditSponsorPresent> create(Provider<PartyRepository> apiProvider) {  
    return new AddEditSponsorPresentInjector(apiProvider);
  }

  @Override public void injectMembers(AddEditSponsorPresent instance) {  
    // Injecting into a null presenter fails at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so the provider decides whether instances are
    // shared.
    instance.api = apiProvider.get();
  }

}
