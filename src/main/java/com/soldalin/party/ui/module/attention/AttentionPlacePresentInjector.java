/*
 * Sets the loader field of an AttentionPlacePresent to the repository returned by the provider,
 * under Dagger's MembersInjector contract, and offers create as a static factory.
 */
package com.soldalin.party.ui.module.attention;

import app.data.PartyRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttentionPlacePresentInjector implements MembersInjector<AttentionPlacePresent> {
  private final Provider<PartyRepository> provider;

  public AttentionPlacePresentInjector(Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<AttentionPlacePresent> create(Provider<PartyRepository> provider) {
    return new AttentionPlacePresentInjector(provider);
  }

  @Override
  public void injectMembers(AttentionPlacePresent instance) {
    // A null target fails fast with an exception instead of reaching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh provider lookup happens on every call; whether the repository is shared depends on
    // the provider's scope.
    instance.loader = provider.get();
  }
}
