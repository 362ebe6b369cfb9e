/*
 * Fills the loader field of a CheckSignPresent with a PartyRepository taken from the stored
 * provider. The constructor and create only keep the provider.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class CheckSignInjector implements MembersInjector<CheckSignPresent> {
  private final javax.inject.Provider<PartyRepository> provider;

  public CheckSignInjector(javax.inject.Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<CheckSignPresent> create(javax.inject.Provider<PartyRepository> provider) {
    return new CheckSignInjector(provider);
  }

  @Override
  public void injectMembers(CheckSignPresent instance) {
    // A null target fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loader = provider.get();
  }
}
