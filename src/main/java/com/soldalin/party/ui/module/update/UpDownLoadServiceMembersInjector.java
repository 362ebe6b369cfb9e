/*
 * Dagger members injector that sets the downloadApi field of UpDownLoadService from the provider
 * it was created with. The provider is asked again on every injectMembers call.
 */
package com.soldalin.party.ui.module.update;

import app.data.PartyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpDownLoadServiceMembersInjector implements MembersInjector<UpDownLoadService>
{
    private final Provider<PartyRepository> downloadApiProvider;

    public UpDownLoadServiceMembersInjector(Provider<PartyRepository> downloadApiProvider) {
        this.downloadApiProvider = downloadApiProvider;
    }

    public static MembersInjector<UpDownLoadService> create(Provider<PartyRepository> downloadApiProvider) {
        return new UpDownLoadServiceMembersInjector(downloadApiProvider);
    }

    @Override
    public void injectMembers(UpDownLoadService instance) {
        // A null instance fails at once with a clear message rather than at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.downloadApi = downloadApiProvider.get();
        }
    }
}
