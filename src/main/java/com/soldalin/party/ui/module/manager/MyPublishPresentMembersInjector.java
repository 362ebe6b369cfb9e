package com.soldalin.party.ui.module.manager;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the loader field of a MyPublishPresent from the repository provider. One provider lookup
 * happens per injected instance.
 */
public final class MyPublishPresentMembersInjector implements MembersInjector<MyPublishPresent> {
  private final Provider<PartyRepository> apiProvider;

  public MyPublishPresentMembersInjector(Provider<PartyRepository> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(MyPublishPresent instance) {
    // A null target fails immediately with a descriptive message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loader = apiProvider.get();
  }

  public static MembersInjector<MyPublishPresent> create(Provider<PartyRepository> apiProvider) {
    return new MyPublishPresentMembersInjector(apiProvider);
  }
}
