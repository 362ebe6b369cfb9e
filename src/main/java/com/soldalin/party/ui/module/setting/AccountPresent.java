/*
 * Sends the delete-account request and handles its result. On success, or on an error whose msg
 * equals one fixed text, it logs the session out and starts MainActivity. Any other error shows
 * its msg as a long toast.
 */
package com.soldalin.party.ui.module.setting;

import android.content.Intent;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

public class AccountPresent extends BasePresent<AccountActivity> {


    /**
     * AccountPresentMembersInjector fills this field through component.inject, so it stays null
     * until injectComponent has run.
     */
    PartyRepository api;

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }


    public void deleteAccount() {
        // deliverFirst passes the first result, paired with the attached view, to the success or
        // error handler.
        add(api.deleteAccount()
                .compose(deliverFirst())
                .subscribe(deliveryHandler(this::onDeleteAccountSuccess, this::onDeleteAccountError)));
    }

    private void onDeleteAccountSuccess(AccountActivity view, UserInfo userInfo) {
        view.hideLoading();
        navigateToMain(view);
    }

    private void onDeleteAccountError(AccountActivity view, ErrorThrowable t) {

        view.hideLoading();
        // An error whose msg matches this fixed text is treated the same as success.
        if (t != null && "注销成功".equals(t.msg)) {
            navigateToMain(view);
        } else {
            ToastUtils.showLongToast(t.msg);
        }
    }

    private void navigateToMain(AccountActivity view) {
        // The session is cleared before MainActivity starts, so MainActivity opens with no one
        // logged in.
        UserSession.getInstance().logout();
        view.startActivity(new Intent(view, MainActivity.class));
    }
}
