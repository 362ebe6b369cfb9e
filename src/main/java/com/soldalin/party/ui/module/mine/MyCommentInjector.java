/*
 * Fills the loader field of a MyCommentPresent with a PartyRepository taken from the stored
 * provider. The constructor and create only keep the provider.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;

import dagger.MembersInjector;

public final class MyCommentInjector implements MembersInjector<MyCommentPresent> {
  private final javax.inject.Provider<PartyRepository> provider;

  public MyCommentInjector(javax.inject.Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MyCommentPresent> create(javax.inject.Provider<PartyRepository> provider) {
    return new MyCommentInjector(provider);
  }

  @Override
  public void injectMembers(MyCommentPresent instance) {
    // A null target fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loader = provider.get();
  }
}
