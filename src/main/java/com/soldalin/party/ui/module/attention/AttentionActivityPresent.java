/*
 * Supplies the data and the unfollow action for AttentionActivityFragment. loadData gives the base
 * list presenter an observable for one page of followed activities, taken from the injected
 * loader. unfollow sends a follow request with false and the ACTIVITY type, then hides the
 * fragment's loading indicator and either drops the row or shows an error toast.
 */
package com.soldalin.party.ui.module.attention;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.constant.UnFollowType;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import rx.Observable;

/**
 * 关注活动
 */

public class AttentionActivityPresent extends BaseListPresent<ActivityItem, AttentionActivityFragment> {

    @Override
    public void injectComponent(AppComponent appComponent) {
        // The component fills the loader field that loadData and unfollow both use, so it must run
        // before either is called.
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<ActivityItem>>> loadData(int page) {
        return loader.getFollowedActivities(page);
    }

    public void unfollow(String activityId, int position) {
        // add keeps the subscription with the presenter, and deliverFirst passes only the first
        // result, once a view is attached, so each handler receives the current fragment.
        add(
                loader.follow(false, UnFollowType.ACTIVITY.getValue(),activityId)
                        .compose(deliverFirst())
                        .subscribe(deliveryHandler((attentionActivityFragment, o) -> {
                            onUnfollowSuccess(position,attentionActivityFragment,o);
                        }, (attentionActivityFragment, throwable) -> {
                            // On failure the list is left unchanged; only the indicator is hidden
                            // and the error is shown as a toast.
                            attentionActivityFragment.hideLoading();
                            ToastUtils.showError(throwable);
                        }))
        );
    }

    private void onUnfollowSuccess(int position, AttentionActivityFragment attentionActivityFragment, Object o) {
        attentionActivityFragment.hideLoading();
        // One item is removed at the row's bound position, with true as the first argument.
        removeItemsAt(true,position,1);
    }
}
