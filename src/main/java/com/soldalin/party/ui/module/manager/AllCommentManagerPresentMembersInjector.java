/*
 * Lets dependency injection hand a repository to an AllCommentManagerPresent: the provider is
 * stored at construction, and each injectMembers call checks the target and then assigns the
 * repository; the static create method only forwards to the constructor.
 */
package com.soldalin.party.ui.module.manager;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the loader field of an AllCommentManagerPresent from the repository provider. One provider
 * lookup happens per injected instance.
 */
public final class AllCommentManagerPresentMembersInjector implements MembersInjector<AllCommentManagerPresent> {
  private final Provider<PartyRepository> apiProvider;

  public AllCommentManagerPresentMembersInjector(Provider<PartyRepository> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(AllCommentManagerPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether two instances share one repository depends on
    // the provider's own scoping.
    instance.loader = apiProvider.get();
  }

  public static MembersInjector<AllCommentManagerPresent> create(Provider<PartyRepository> apiProvider) {
    return new AllCommentManagerPresentMembersInjector(apiProvider);
  }
}
