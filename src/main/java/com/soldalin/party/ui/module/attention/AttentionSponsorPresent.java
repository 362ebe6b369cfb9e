/*
 * Provides paged followed sponsors and the unfollow action for AttentionSponsorFragment. loadData
 * returns the loader's followed-sponsors observable for the requested page. unfollow sends a
 * follow request with false and the SPONSOR type, then hides the fragment's loading indicator and
 * either removes the row or shows the error as a toast.
 */
package com.soldalin.party.ui.module.attention;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.model.constant.UnFollowType;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import rx.Observable;

/**
 * 赞助商关注列表
 */

public class AttentionSponsorPresent extends BaseListPresent<Sponsor,AttentionSponsorFragment> {
    @Override
    public void injectComponent(AppComponent appComponent) {
        // Fills the loader field; loadData and unfollow both need it set first.
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<Sponsor>>> loadData(int page) {
        return loader.getFollowedSponsors(page);
    }

    public void unfollow(String sponsorId, int position) {
        // The subscription is added to the presenter, and deliverFirst passes only the first
        // result, once a view is attached, so the handlers receive the live fragment.
        add(
                loader.follow(false, UnFollowType.SPONSOR.getValue(),sponsorId)
                        .compose(deliverFirst())
                        .subscribe(deliveryHandler((attentionActivityFragment, o) -> {
                            onUnfollowSuccess(position, attentionActivityFragment, o);
                        }, (attentionActivityFragment, throwable) -> {
                            // On error the item stays in the list; the indicator is hidden and the
                            // error is shown as a toast.
                            attentionActivityFragment.hideLoading();
                            ToastUtils.showError(throwable);
                        }))
        );

    }

    private void onUnfollowSuccess(int position, AttentionSponsorFragment attentionActivityFragment, Object o) {
        attentionActivityFragment.hideLoading();
        // Removes one item at the position captured at bind time, passing true as the first
        // argument.
        removeItemsAt(true,position,1);
    }

}
