/*
 * Dagger members injector that sets walletRepository on a WithdrawalsPresent from the
 * PartyRepository provider it holds, with createInjector as a static shortcut for the constructor.
 */
package com.soldalin.party.ui.module.income;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class WithdrawalsPresentMembersInjector implements MembersInjector<WithdrawalsPresent> {
  private final javax.inject.Provider<PartyRepository> walletRepositoryProvider;

  public WithdrawalsPresentMembersInjector(javax.inject.Provider<PartyRepository>
      walletRepositoryProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  public static MembersInjector<WithdrawalsPresent> createInjector(
      javax.inject.Provider<PartyRepository> walletRepositoryProvider) {
    return new WithdrawalsPresentMembersInjector(walletRepositoryProvider);
  }

  /**
   * Throws NullPointerException for a null instance; otherwise each call asks the provider anew,
   * so presenters share one repository only if its binding is scoped.
   */
  @Override
  public void injectMembers(WithdrawalsPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.walletRepository = walletRepositoryProvider.get();
  }
}
