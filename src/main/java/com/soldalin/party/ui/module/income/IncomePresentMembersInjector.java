/*
 * Dagger members injector that fills the api field of an IncomePresent with a PartyRepository
 * taken from the provider it holds, with createInjector as a static shortcut.
 */
package com.soldalin.party.ui.module.income;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class IncomePresentMembersInjector implements MembersInjector<IncomePresent> {
  private final javax.inject.Provider<PartyRepository> walletRepositoryProvider;

  public IncomePresentMembersInjector(javax.inject.Provider<PartyRepository> walletRepositoryProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  public static MembersInjector<IncomePresent> createInjector(
      javax.inject.Provider<PartyRepository> walletRepositoryProvider) {
    return new IncomePresentMembersInjector(walletRepositoryProvider);
  }

  /**
   * Throws NullPointerException for a null instance; otherwise each call asks the provider anew,
   * so instances share one repository only if its binding is scoped.
   */
  @Override
  public void injectMembers(IncomePresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = walletRepositoryProvider.get();
  }
}
