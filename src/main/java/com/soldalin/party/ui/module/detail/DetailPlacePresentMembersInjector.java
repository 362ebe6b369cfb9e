/*
 * Supplies a DetailPlacePresent with its repository after construction, writing a PartyRepository
 * from the provider into the presenter's dataManager field on each injectMembers call.
 */
package com.soldalin.party.ui.module.detail;

import app.data.PartyRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DetailPlacePresentMembersInjector implements MembersInjector<DetailPlacePresent> {
  private final Provider<PartyRepository> dataManagerProvider;

  public DetailPlacePresentMembersInjector(Provider<PartyRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<DetailPlacePresent> create(
      Provider<PartyRepository> dataManagerProvider) {
    return new DetailPlacePresentMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(DetailPlacePresent instance) {
    // A null target fails at once with a NullPointerException rather than leaving a presenter
    // without a repository.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
