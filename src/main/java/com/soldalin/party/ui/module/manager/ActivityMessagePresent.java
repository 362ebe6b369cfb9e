/*
 * Sends the push-message setting for one activity, as 1 for on and 0 for off, and reports the
 * outcome to ActivityMessageActivity. Both paths hide loading. Success passes true so the view
 * keeps the new state, while failure shows the error message and passes false so the view reverts.
 */
package com.soldalin.party.ui.module.manager;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

import javax.inject.Inject;

public class ActivityMessagePresent extends BasePresent<ActivityMessageActivity> {
    @Inject
    PartyRepository activityApi;
    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void updatePushSetting(String aId, final boolean newState) {
        add(activityApi.setMessagePush(aId,newState?1:0)
        .compose(deliverFirst())
        .subscribe(deliveryHandler((view,obj)->{
            view.hideLoading();
            view.applyToggleResult(true,newState);
        },(view,error)->{
            view.hideLoading();
            ToastUtils.showLongToast(error.msg);
            view.applyToggleResult(false,newState);
        })));
    }
}
