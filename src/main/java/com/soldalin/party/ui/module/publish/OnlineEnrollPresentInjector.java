/*
 * Fills the loader field of an OnlineEnrollPresent with a PartyRepository from the provider,
 * making one get() call per injectMembers.
 */
package com.soldalin.party.ui.module.publish;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets OnlineEnrollPresent.loader from the provider. It throws on a null instance rather
 * than skipping the injection.
 */
public final class OnlineEnrollPresentInjector implements MembersInjector<OnlineEnrollPresent> {
  private final Provider<PartyRepository> provider;

  public OnlineEnrollPresentInjector(Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  /**
   * Static factory equal to the constructor, for callers that already hold a Provider.
   */
  public static MembersInjector<OnlineEnrollPresent> create(Provider<PartyRepository> provider) {
    return new OnlineEnrollPresentInjector(provider);
  }

  @Override
  public void injectMembers(OnlineEnrollPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether instances share one repository or each get their own depends on the provider's
    // scope, not on this class.
    instance.loader = provider.get();
  }
}
