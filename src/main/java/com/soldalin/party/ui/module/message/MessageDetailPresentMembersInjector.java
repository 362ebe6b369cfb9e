/*
 * Supplies the repository field that MessageDetailPresent uses in loadData, taking a fresh value
 * from the provider on every injectMembers call.
 */
package com.soldalin.party.ui.module.message;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageDetailPresentMembersInjector implements MembersInjector<MessageDetailPresent> {
  private final Provider<PartyRepository> apiProvider;

  public MessageDetailPresentMembersInjector(Provider<PartyRepository> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(MessageDetailPresent instance) {
    // A null target throws at once rather than silently skipping injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loader = apiProvider.get();
  }

  public static MembersInjector<MessageDetailPresent> create(Provider<PartyRepository> apiProvider) {
    return new MessageDetailPresentMembersInjector(apiProvider);
  }
}
