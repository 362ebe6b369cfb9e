/*
 * Sets the loader field of an AttentionSponsorPresent to the repository returned by the provider,
 * under Dagger's MembersInjector contract; create is a static factory for the same.
 */
package com.soldalin.party.ui.module.attention;

import app.data.PartyRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttentionSponsorPresentInjector implements MembersInjector<AttentionSponsorPresent> {
  private final Provider<PartyRepository> provider;

  public AttentionSponsorPresentInjector(Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<AttentionSponsorPresent> create(Provider<PartyRepository> provider) {
    return new AttentionSponsorPresentInjector(provider);
  }

  @Override
  public void injectMembers(AttentionSponsorPresent instance) {
    // A null presenter is rejected with an exception before any lookup happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection; sharing of the repository follows the provider's
    // scope.
    instance.loader = provider.get();
  }
}
