/*
 * Runs the update check for SettingActivity. On success it first checks UpdateManager again: a
 * stored version whose status is not INIT opens VersionActivity and stops there. Otherwise it
 * posts any hotFix payload on the default EventBus and stores the response in UpdateManager. It
 * then opens VersionActivity if the response has a version, or shows the up-to-date dialog if it
 * does not. Every path hides the loading that the activity showed, and failures go to
 * ToastUtils.showError.
 */
package com.soldalin.party.ui.module.setting;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.UpdateInfo;
import com.soldalin.party.model.event.HotFixEvent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.ui.module.update.UpdateManager;
import com.soldalin.party.ui.module.update.VersionActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingPresent extends BasePresent<SettingActivity> {

    /**
     * SettingPresentMembersInjector sets this field.
     */
    PartyRepository api;

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    public void checkUpdate() {
        add(api.checkAppUpdate(0)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((view, data) -> {
                    UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
                    // Repeats SettingActivity.checkVersion's test, because the stored info can
                    // change while the request is running.
                    if (updateInfo != null && updateInfo.version != null && !updateInfo.version.isStatus(UpdateInfo.DownloadStatus.INIT)) {
                        ActivityNavigator.startActivityWithAnimation(view, VersionActivity.class, null, R.anim.anim_activity_fade_in, 0);
                        view.hideLoading();
                        return;
                    }
                    if (data != null && data.hotFix != null) {
                        // The hotFix payload is posted whether or not the response has a version.
                        EventBus.getDefault().post(new HotFixEvent(data.hotFix));
                    }
                    // The response is handed over even when it is null or has no version.
                    UpdateManager.getInstance().setUpdateInfo(data);
                    if (data != null && data.version != null) {
                        ActivityNavigator.startActivityWithAnimation(view, VersionActivity.class, null, R.anim.anim_activity_fade_in, 0);
                    }
                    // Hides loading after starting VersionActivity and before any dialog is shown.
                    view.hideLoading();
                    if (data == null || data.version == null) {
                        view.showNewVersionDialog();
                    }
                }, (view, error) -> {
                    view.hideLoading();
                    ToastUtils.showError(error);
                })));
    }
}
