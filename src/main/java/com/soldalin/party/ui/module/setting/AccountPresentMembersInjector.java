/*
 * Dagger MembersInjector for AccountPresent. Each injectMembers call sets api from the provider. A
 * null target throws NullPointerException before the provider is asked.
 */
package com.soldalin.party.ui.module.setting;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountPresentMembersInjector implements MembersInjector<AccountPresent> {
  private final Provider<PartyRepository> apiProvider;

  public AccountPresentMembersInjector(Provider<PartyRepository> apiProvider) {  
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<AccountPresent> create(Provider<PartyRepository> apiProvider) {  
      return new AccountPresentMembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(AccountPresent instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection. Whether it returns a shared instance depends on the
    // provider's binding.
    instance.api = apiProvider.get();
  }
}
