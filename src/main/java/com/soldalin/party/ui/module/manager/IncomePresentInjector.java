/*
 * Gives an ActivityIncomePresent its PartyRepository: injectMembers rejects a null target with
 * NullPointerException, then sets the incomeModel field from the provider; create only wraps the
 * provider in a new injector.
 */
package com.soldalin.party.ui.module.manager;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomePresentInjector implements MembersInjector<ActivityIncomePresent> {
  private final Provider<PartyRepository> provider;

  public IncomePresentInjector(Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ActivityIncomePresent> create(Provider<PartyRepository> provider) {
    return new IncomePresentInjector(provider);
  }

  @Override
  public void injectMembers(ActivityIncomePresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so whether targets share one repository depends
    // on how the provider is scoped.
    instance.incomeModel = provider.get();
  }
}
