/*
 * Dagger MembersInjector that sets TicketDetailPresent's public api field from a PartyRepository
 * provider; loadDetail later queries that repository.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class TicketDetailPresentInjector
    implements MembersInjector<TicketDetailPresent> {
  private final javax.inject.Provider<PartyRepository> provider;
  
  public TicketDetailPresentInjector(javax.inject.Provider<PartyRepository> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<TicketDetailPresent> create(javax.inject.Provider<PartyRepository> provider) {  
    return new TicketDetailPresentInjector(provider);
  }
  
  @Override
  public void injectMembers(TicketDetailPresent instance) {  
    // A null target throws NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
  }
    instance.api = provider.get();
  }
  
  
}
