/*
 * Sets the loader field of an AttentionTagPresent to the repository returned by the provider,
 * under Dagger's MembersInjector contract, with create as a static factory.
 */
package com.soldalin.party.ui.module.attention;

import app.data.PartyRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttentionTagPresentInjector implements MembersInjector<AttentionTagPresent> {
  private final Provider<PartyRepository> provider;

  public AttentionTagPresentInjector(Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<AttentionTagPresent> create(Provider<PartyRepository> provider) {
    return new AttentionTagPresentInjector(provider);
  }

  @Override
  public void injectMembers(AttentionTagPresent instance) {
    // A null target throws before the provider is asked for a repository.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call performs its own provider lookup, so whether presenters share a repository depends
    // on the provider's scope.
    instance.loader = provider.get();
  }
}
