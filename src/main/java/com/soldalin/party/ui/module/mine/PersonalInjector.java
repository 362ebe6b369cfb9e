/*
 * Fills the api field of a PersonalPresent with a PartyRepository taken from the stored provider.
 * The constructor and create only keep the provider.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class PersonalInjector implements MembersInjector<PersonalPresent> {
  private final javax.inject.Provider<PartyRepository> provider;

  public PersonalInjector(javax.inject.Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<PersonalPresent> create(javax.inject.Provider<PartyRepository> provider) {
    return new PersonalInjector(provider);
  }

  @Override
  public void injectMembers(PersonalPresent instance) {
    // A null target fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = provider.get();
  }
}
