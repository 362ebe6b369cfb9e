/*
 * Sends one feedback request and reports the outcome to the attached FeedBackActivity. On success
 * it hides loading, closes the screen and shows a fixed success toast. On failure it hides loading
 * and toasts the error's msg, and the form keeps what was typed.
 */
package com.soldalin.party.ui.module.setting;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

/**
 * Presenter that sends the feedback form through PartyRepository.submitFeedback.
 */
public class FeedBackPresent extends BasePresent<FeedBackActivity> {

    /**
     * FeedBackPresentMembersInjector sets this field, and it must be in place before
     * submitFeedback runs.
     */
    public PartyRepository api;

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }


    public void submitFeedback(String name, String phone, String content) {
        // Passes the three values to the repository unchanged; the activity has already trimmed
        // them.
        add(api.submitFeedback(name, phone, content)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((view, data) -> {
                    view.hideLoading();
                    view.closeActivity();
                    ToastUtils.showToast(R.string.tip_submit_feed_succeed);
                }, (view, error) -> {
                    view.hideLoading();
                    ToastUtils.showToast(error.msg);
                })));
    }
}
