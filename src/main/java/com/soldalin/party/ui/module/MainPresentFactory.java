/*
 * Each injectMembers call asks the Provider for a PartyRepository and assigns it to MainPresent's
 * apiService, so that field must stay at least package-visible. A null instance throws
 * NullPointerException before the provider is called.
 */
package com.soldalin.party.ui.module;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the repository into MainPresent.
 */
public final class MainPresentFactory implements MembersInjector<MainPresent> {
  private final Provider<PartyRepository> provider;

  public MainPresentFactory(Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MainPresent> create(Provider<PartyRepository> provider) {
    return new MainPresentFactory(provider);
  }

  @Override public void injectMembers(MainPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = provider.get();
  }
}
