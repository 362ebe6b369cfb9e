/*
 * Loads pages of followed places for AttentionPlaceFragment and handles unfollowing. loadData
 * hands the base list presenter the loader's followed-places observable for the requested page.
 * unfollow sends a follow request with false and the PLACE type, then hides the fragment's loading
 * indicator and either removes the row or shows the error as a toast.
 */
package com.soldalin.party.ui.module.attention;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Place;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.constant.UnFollowType;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import rx.Observable;

/**
 * 场所关注列表
 */

public class AttentionPlacePresent extends BaseListPresent<Place, AttentionPlaceFragment> {
    @Override
    public void injectComponent(AppComponent appComponent) {
        // Injection fills loader, which both loadData and unfollow depend on.
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<Place>>> loadData(int page) {
        return loader.getFollowedPlaces(page);
    }

    public void unfollow(String placeId,int position) {
        // The subscription is added to the presenter, and deliverFirst passes only the first
        // result, once a view is attached, so the handlers receive the current fragment.
        add(
                loader.follow(false, UnFollowType.PLACE.getValue(),placeId)
                        .compose(deliverFirst())
                        .subscribe(deliveryHandler((attentionActivityFragment, o) -> {
                            onUnfollowSuccess(position, attentionActivityFragment, o);
                        }, (attentionActivityFragment, throwable) -> {
                            // On error the list stays as it is; only the indicator is hidden and a
                            // toast is shown.
                            attentionActivityFragment.hideLoading();
                            ToastUtils.showError(throwable);
                        }))
        );

    }

    private void onUnfollowSuccess(int position, AttentionPlaceFragment attentionActivityFragment, Object o) {
        attentionActivityFragment.hideLoading();
        // Removes one item at the position captured when the row was bound, passing true as the
        // first argument.
        removeItemsAt(true,position,1);
    }
}
