/*
 * Field-injects DetailActivityPresent by copying a PartyRepository from the wrapped provider into
 * the presenter's dataManager field whenever injectMembers is called.
 */
package com.soldalin.party.ui.module.detail;

import app.data.PartyRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DetailActivityPresentMembersInjector implements MembersInjector<DetailActivityPresent> {
  private final Provider<PartyRepository> dataManagerProvider;

  public DetailActivityPresentMembersInjector(Provider<PartyRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<DetailActivityPresent> create(
      Provider<PartyRepository> dataManagerProvider) {
    return new DetailActivityPresentMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(DetailActivityPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection rather than once in the constructor, so the provider
    // decides whether presenters share a repository.
    instance.dataManager = dataManagerProvider.get();
  }
}
