/*
 * Injects a PartyRepository into the activityApi field of an ActivityMessagePresent, taking the
 * value from a Provider each time injectMembers runs; create is a static factory that only wraps
 * the constructor.
 */
package com.soldalin.party.ui.module.manager;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMessagePresentMembersInjector implements MembersInjector<ActivityMessagePresent> {
  private final Provider<PartyRepository> activityApiProvider;

  public ActivityMessagePresentMembersInjector(Provider<PartyRepository> activityApiProvider) {
    this.activityApiProvider = activityApiProvider;
  }

  @Override
  public void injectMembers(ActivityMessagePresent instance) {
    // A null target fails fast with an exception instead of leaving the field unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityApi = activityApiProvider.get();
  }

  public static MembersInjector<ActivityMessagePresent> create(Provider<PartyRepository> activityApiProvider) {
    return new ActivityMessagePresentMembersInjector(activityApiProvider);
  }
}
