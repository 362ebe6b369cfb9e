/*
 * Sets the presenter's repository field from a Provider when injectMembers is called and throws
 * NullPointerException for a null instance; create only wraps the given provider.
 */
package com.soldalin.party.ui.module.location;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CityLocationPresentMembersInjector implements MembersInjector<CityLocationPresent> {
  private final Provider<PartyRepository> repositoryProvider;

  public CityLocationPresentMembersInjector(Provider<PartyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(CityLocationPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<CityLocationPresent> create(
      Provider<PartyRepository> repositoryProvider) {
    return new CityLocationPresentMembersInjector(repositoryProvider);
  }
}
