/*
 * Dagger MembersInjector for the generic ScanTicketPresent, setting its api field from a
 * PartyRepository provider. The type parameter V only carries the presenter's view type through,
 * so one injector class serves any ScanTicketView subtype.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class ScanTicketPresentInjector<V extends ScanTicketPresent.ScanTicketView>
    implements MembersInjector<ScanTicketPresent<V>> {
  private final javax.inject.Provider<PartyRepository> provider;
  
  public ScanTicketPresentInjector(javax.inject.Provider<PartyRepository> provider) {  
    this.provider = provider;
  }

  /**
   * Generic factory, so callers get an injector typed for their own view type.
   */
  public static <V extends ScanTicketPresent.ScanTicketView> MembersInjector<ScanTicketPresent<V>> create(javax.inject.Provider<PartyRepository> provider) {  
    return new ScanTicketPresentInjector<V>(provider);
  }
  
  @Override
  public void injectMembers(ScanTicketPresent<V> instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
  }
    instance.api = provider.get();
  }
  
  
}
