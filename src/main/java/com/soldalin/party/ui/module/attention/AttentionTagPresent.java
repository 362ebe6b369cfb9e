/*
 * Loads pages of followed tags for AttentionTagFragment and handles unfollowing. loadData returns
 * the loader's followed-tags observable for the requested page. unfollow sends a follow request
 * with false and the TAG type, then hides the fragment's loading indicator and either removes the
 * row or shows the error as a toast.
 */
package com.soldalin.party.ui.module.attention;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Tag;
import com.soldalin.party.model.constant.UnFollowType;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import rx.Observable;

/**
 * 标签关注列表
 */

public class AttentionTagPresent extends BaseListPresent<Tag, AttentionTagFragment> {

    @Override
    public void injectComponent(AppComponent appComponent) {
        // Sets loader, which must be in place before loadData or unfollow runs.
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<Tag>>> loadData(int page) {
        return loader.getFollowedTags(page);
    }


    /**
     * The first parameter, named placeId here, receives the tag id passed in by
     * AttentionTagFragment.
     */
    public void unfollow(String placeId,int position) {
        // The subscription is added to the presenter, and deliverFirst passes only the first
        // result, once a view is attached, to the handlers along with the current fragment.
        add(
                loader.follow(false, UnFollowType.TAG.getValue(),placeId)
                        .compose(deliverFirst())
                        .subscribe(deliveryHandler((attentionActivityFragment, o) -> {
                            onUnfollowSuccess(position, attentionActivityFragment, o);
                        }, (attentionActivityFragment, throwable) -> {
                            attentionActivityFragment.hideLoading();
                            // On error the row remains; only the indicator is hidden and a toast
                            // is shown.
                            ToastUtils.showError(throwable);
                        }))
        );

    }

    private void onUnfollowSuccess(int position, AttentionTagFragment attentionActivityFragment, Object o) {
        attentionActivityFragment.hideLoading();
        // Removes one item at the bound position, passing true as the first argument.
        removeItemsAt(true,position,1);
    }
}
