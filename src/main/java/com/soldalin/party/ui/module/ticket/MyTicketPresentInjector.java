/*
 * Implements Dagger's MembersInjector for MyTicketPresent, setting its loader field to a
 * PartyRepository from the held provider; create is a static factory for the same injector.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class MyTicketPresentInjector
    implements MembersInjector<MyTicketPresent> {
  private final javax.inject.Provider<PartyRepository> provider;
  
  public MyTicketPresentInjector(javax.inject.Provider<PartyRepository> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<MyTicketPresent> create(javax.inject.Provider<PartyRepository> provider) {  
    return new MyTicketPresentInjector(provider);
  }
  
  @Override
  public void injectMembers(MyTicketPresent instance) {  
    // A null target throws before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
  }
    instance.loader = provider.get();
  }
  
  
}
