/*
 * Dagger MembersInjector that gives RefundPresent a PartyRepository in both its repository and api
 * fields, taken from the provider passed to the constructor or to create.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class RefundPresentInjector
    implements MembersInjector<RefundPresent> {
  private final javax.inject.Provider<PartyRepository> provider;
  
  public RefundPresentInjector(javax.inject.Provider<PartyRepository> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<RefundPresent> create(javax.inject.Provider<PartyRepository> provider) {  
    return new RefundPresentInjector(provider);
  }
  
  @Override
  public void injectMembers(RefundPresent instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
  }
    instance.repository = provider.get();
    // This is a second provider.get() call, so the provider's scoping decides whether api and
    // repository hold one object.
    instance.api = provider.get();
  }
  
  
}
