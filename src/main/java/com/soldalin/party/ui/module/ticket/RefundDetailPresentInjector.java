/*
 * Dagger MembersInjector for RefundDetailPresent built around one PartyRepository provider; create
 * and the constructor give the same result, and injectMembers is the one call that writes to the
 * target.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import dagger.MembersInjector;

/**
 * Fills in the loader field of RefundDetailPresent from the provider.
 */
public final class RefundDetailPresentInjector
    implements MembersInjector<RefundDetailPresent> {
  private final javax.inject.Provider<PartyRepository> provider;
  
  public RefundDetailPresentInjector(javax.inject.Provider<PartyRepository> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<RefundDetailPresent> create(javax.inject.Provider<PartyRepository> provider) {  
    return new RefundDetailPresentInjector(provider);
  }
  
  @Override
  public void injectMembers(RefundDetailPresent instance) {  
    // Passing null throws NullPointerException and leaves the provider untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
  }
    instance.loader = provider.get();
  }
  
  
}
