/*
 * Sets the loader field of an AttentionActivityPresent to a repository taken from the stored
 * provider, meeting Dagger's MembersInjector contract; create is a static factory that wraps the
 * constructor.
 */
package com.soldalin.party.ui.module.attention;

import app.data.PartyRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttentionActivityPresentInjector implements MembersInjector<AttentionActivityPresent> {
  private final Provider<PartyRepository> provider;

  public AttentionActivityPresentInjector(Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<AttentionActivityPresent> create(Provider<PartyRepository> provider) {
    return new AttentionActivityPresentInjector(provider);
  }

  @Override
  public void injectMembers(AttentionActivityPresent instance) {
    // A null target is rejected with an exception before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether presenters share one repository
    // depends on the provider's scope.
    instance.loader = provider.get();
  }
}
