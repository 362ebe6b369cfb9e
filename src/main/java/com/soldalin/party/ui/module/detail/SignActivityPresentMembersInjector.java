/*
 * Completes a SignActivityPresent by assigning a PartyRepository from the wrapped provider to its
 * dataManager field whenever injectMembers is called with a non-null presenter.
 */
package com.soldalin.party.ui.module.detail;

import app.data.PartyRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SignActivityPresentMembersInjector implements MembersInjector<SignActivityPresent> {
  private final Provider<PartyRepository> dataManagerProvider;

  public SignActivityPresentMembersInjector(Provider<PartyRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<SignActivityPresent> create(
      Provider<PartyRepository> dataManagerProvider) {
    return new SignActivityPresentMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(SignActivityPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // dataManager is the only member of the presenter this injector fills.
    instance.dataManager = dataManagerProvider.get();
  }
}
