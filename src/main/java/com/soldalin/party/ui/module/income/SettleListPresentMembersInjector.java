/*
 * Dagger members injector that fills the loader field of a SettleListPresent with a
 * PartyRepository taken from the provider it holds, with createInjector as a static shortcut.
 */
package com.soldalin.party.ui.module.income;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class SettleListPresentMembersInjector implements MembersInjector<SettleListPresent> {
  private final javax.inject.Provider<PartyRepository> walletRepositoryProvider;

  public SettleListPresentMembersInjector(javax.inject.Provider<PartyRepository> walletRepositoryProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  public static MembersInjector<SettleListPresent> createInjector(
      javax.inject.Provider<PartyRepository> walletRepositoryProvider) {
    return new SettleListPresentMembersInjector(walletRepositoryProvider);
  }

  /**
   * Throws NullPointerException for a null instance; otherwise each call asks the provider anew,
   * so instances share one repository only if its binding is scoped.
   */
  @Override
  public void injectMembers(SettleListPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loader = walletRepositoryProvider.get();
  }
}
