/*
 * Loads the full sponsor list and deletes single sponsors for SponsorManagerActivity through the
 * injected loader. Results are delivered to the attached activity.
 */
package com.soldalin.party.ui.module.sponsor;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import rx.Observable;

public class SponsorManagerPresent extends BaseListPresent<Sponsor, SponsorManagerActivity> {

    // 删除
    public void deleteSponsor(String sponsorId, int position) {
        // Both outcomes hide loading. On success the activity then removes the row at position,
        // and on failure the error is shown as a toast and the row stays.
        add(loader.deleteSponsor(sponsorId)
            .compose(deliverFirst())
            .subscribe(deliveryHandler((activity, aVoid) -> {
                    activity.hideLoading();
                    activity.onDeleteSuccess(position);
                }, (activity, throwable) -> {
                    activity.hideLoading();
                    ToastUtils.showError(throwable);
                })
            ));
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<Sponsor>>> loadData(int index) {
        // The index is ignored, so every call returns the full list, which fits the disabled load
        // more.
        return loader.getSponsorList();
    }
}
