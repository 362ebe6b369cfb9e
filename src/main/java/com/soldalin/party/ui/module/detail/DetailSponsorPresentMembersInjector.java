/*
 * Sets the dataManager field of a DetailSponsorPresent from a Provider of PartyRepository; create
 * and the constructor only store the provider, and no repository is obtained until injectMembers
 * runs.
 */
package com.soldalin.party.ui.module.detail;

import app.data.PartyRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DetailSponsorPresentMembersInjector implements MembersInjector<DetailSponsorPresent> {
  private final Provider<PartyRepository> dataManagerProvider;

  public DetailSponsorPresentMembersInjector(Provider<PartyRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<DetailSponsorPresent> create(
      Provider<PartyRepository> dataManagerProvider) {
    return new DetailSponsorPresentMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(DetailSponsorPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target field must not be private, since it is assigned directly instead of through a
    // setter.
    instance.dataManager = dataManagerProvider.get();
  }
}
