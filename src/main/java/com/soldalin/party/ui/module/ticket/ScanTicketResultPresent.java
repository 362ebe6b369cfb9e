/*
 * Confirms a scanned ticket through the repository and reports back to ScanTicketResultActivity:
 * success hides loading, marks the ticket used and shows a toast; failure hides loading and shows
 * the error.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

public class ScanTicketResultPresent extends BasePresent<ScanTicketResultActivity> {

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }


    /**
     * Filled in when injectComponent runs; confirmTicket calls through it, so it must be set
     * before any confirm.
     */
    PartyRepository api;


    public void confirmTicket(String id, String ids) {
        add(api.confirmTicket(id, ids)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((activity, confirmTicket) -> {
                    activity.hideLoading();
                    activity.onTicketUsed();
                    ToastUtils.showToast(R.string.tip_scan_ticket_success);
                }, (activity, throwable) -> {
                    activity.hideLoading();
                    ToastUtils.showError(throwable);
                }))
        );
    }

}
