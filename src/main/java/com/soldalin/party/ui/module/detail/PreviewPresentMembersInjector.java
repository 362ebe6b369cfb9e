/*
 * Field-injects PreviewPresent: each injectMembers call rejects a null presenter, then stores the
 * repository returned by the held provider in its dataManager field.
 */
package com.soldalin.party.ui.module.detail;

import app.data.PartyRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreviewPresentMembersInjector implements MembersInjector<PreviewPresent> {
  private final Provider<PartyRepository> dataManagerProvider;

  public PreviewPresentMembersInjector(Provider<PartyRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as MembersInjector.
   */
  public static MembersInjector<PreviewPresent> create(
      Provider<PartyRepository> dataManagerProvider) {
    return new PreviewPresentMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(PreviewPresent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
