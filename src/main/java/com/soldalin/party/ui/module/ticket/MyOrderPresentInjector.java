/*
 * Implements Dagger's MembersInjector for MyOrderPresent, filling its loader and orderApi fields
 * from one PartyRepository provider; create wraps the provider in a new injector.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class MyOrderPresentInjector
    implements MembersInjector<MyOrderPresent> {
  private final javax.inject.Provider<PartyRepository> provider;
  
  public MyOrderPresentInjector(javax.inject.Provider<PartyRepository> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<MyOrderPresent> create(javax.inject.Provider<PartyRepository> provider) {  
    return new MyOrderPresentInjector(provider);
  }
  
  @Override
  public void injectMembers(MyOrderPresent instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
  }
    instance.loader = provider.get();
    // Each field takes its own provider.get() result, so whether both hold one instance depends on
    // how the provider is scoped.
    instance.orderApi = provider.get();
  }
  
  
}
