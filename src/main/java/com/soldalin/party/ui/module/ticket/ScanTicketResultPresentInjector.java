/*
 * Dagger MembersInjector that sets ScanTicketResultPresent's api field from a PartyRepository
 * provider; the presenter's confirmTicket depends on that field.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class ScanTicketResultPresentInjector
    implements MembersInjector<ScanTicketResultPresent> {
  private final javax.inject.Provider<PartyRepository> provider;
  
  public ScanTicketResultPresentInjector(javax.inject.Provider<PartyRepository> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<ScanTicketResultPresent> create(javax.inject.Provider<PartyRepository> provider) {  
    return new ScanTicketResultPresentInjector(provider);
  }
  
  @Override
  public void injectMembers(ScanTicketResultPresent instance) {  
    // A null target fails fast before any repository is fetched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
  }
    instance.api = provider.get();
  }
  
  
}
