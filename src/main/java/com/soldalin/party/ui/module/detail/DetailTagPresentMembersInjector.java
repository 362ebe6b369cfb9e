/*
 * Injects a PartyRepository into DetailTagPresent.dataManager; the provider is held for the
 * injector's lifetime and asked for a repository once per injectMembers call.
 */
package com.soldalin.party.ui.module.detail;

import app.data.PartyRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DetailTagPresentMembersInjector implements MembersInjector<DetailTagPresent> {
  private final Provider<PartyRepository> dataManagerProvider;

  public DetailTagPresentMembersInjector(Provider<PartyRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<DetailTagPresent> create(
      Provider<PartyRepository> dataManagerProvider) {
    return new DetailTagPresentMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(DetailTagPresent instance) {
    // Checked first so a null presenter raises a descriptive NullPointerException before the
    // provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
