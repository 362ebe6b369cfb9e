/*
 * Gives PaySuccessPresent its PartyRepository by field injection: the static create factory wraps
 * a provider, and injectMembers assigns the provider's result to the presenter's dataManager.
 */
package com.soldalin.party.ui.module.detail;

import app.data.PartyRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PaySuccessPresentMembersInjector implements MembersInjector<PaySuccessPresent> {
  private final Provider<PartyRepository> dataManagerProvider;

  public PaySuccessPresentMembersInjector(Provider<PartyRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PaySuccessPresent> create(
      Provider<PartyRepository> dataManagerProvider) {
    return new PaySuccessPresentMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(PaySuccessPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites whatever dataManager held, so injecting the same presenter twice replaces its
    // repository with the provider's current result.
    instance.dataManager = dataManagerProvider.get();
  }
}
