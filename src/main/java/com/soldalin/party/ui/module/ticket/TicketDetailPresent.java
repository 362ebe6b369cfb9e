/*
 * Loads one ticket's detail for TicketDetailActivity and caches it, so the activity's click
 * handlers and refund result can read it back through getDetail. The ticket id is set by the
 * activity and kept across state saves by Icepick.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.TicketDetail;
import com.soldalin.party.ui.module.base.BasePresent;

import icepick.State;

public class TicketDetailPresent extends BasePresent<TicketDetailActivity> {


    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }


    private TicketDetail detail;
    @State
    String id;

    public PartyRepository api;

    public TicketDetail getDetail() {
        return detail;
    }

    /**
     * Needs id set first; a failure goes to the activity's showError, and a success is cached
     * before it is shown.
     */
    public void loadDetail() {
        add(api.getTicketDetail(id)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((activity, detail) -> updateDetail(activity, detail),
                        (activity, throwable) -> activity.showError(throwable)))
        );
    }

    private void updateDetail(TicketDetailActivity activity, TicketDetail detail) {
        this.detail = detail;
        activity.showDetail(detail);
    }


    public void setId(String id) {
        this.id = id;
    }
}
