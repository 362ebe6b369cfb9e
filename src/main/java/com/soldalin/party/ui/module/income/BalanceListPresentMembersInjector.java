/*
 * Dagger members injector that fills the loader field of a BalanceListPresent with a
 * PartyRepository taken from the provider it holds, with createInjector as a static shortcut for
 * the constructor.
 */
package com.soldalin.party.ui.module.income;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class BalanceListPresentMembersInjector implements MembersInjector<BalanceListPresent> {
  private final javax.inject.Provider<PartyRepository> walletRepositoryProvider;

  public BalanceListPresentMembersInjector(javax.inject.Provider<PartyRepository> walletRepositoryProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  public static MembersInjector<BalanceListPresent> createInjector(
      javax.inject.Provider<PartyRepository> walletRepositoryProvider) {
    return new BalanceListPresentMembersInjector(walletRepositoryProvider);
  }

  /**
   * Throws NullPointerException for a null instance; otherwise each call asks the provider anew,
   * so instances share one repository only if its binding is scoped.
   */
  @Override
  public void injectMembers(BalanceListPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loader = walletRepositoryProvider.get();
  }
}
