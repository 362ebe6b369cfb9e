/*
 * Gives an ActivityEvaluationPresent its PartyRepository: injectMembers rejects a null target with
 * NullPointerException, then sets the loader field from the provider; create only wraps the
 * provider in a new injector.
 */
package com.soldalin.party.ui.module.manager;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvaluationPresentInjector implements MembersInjector<ActivityEvaluationPresent> {
  private final Provider<PartyRepository> provider;

  public EvaluationPresentInjector(Provider<PartyRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ActivityEvaluationPresent> create(Provider<PartyRepository> provider) {
    return new EvaluationPresentInjector(provider);
  }

  @Override
  public void injectMembers(ActivityEvaluationPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so whether targets share one repository depends
    // on how the provider is scoped.
    instance.loader = provider.get();
  }
}
