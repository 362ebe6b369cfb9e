/*
 * Supplies the place screen's header data by asking the injected data manager for a place detail
 * by id, hands itself to the app component for injection, and reports fixed target type 4,
 * distinct from the sponsor (2) and tag (3) presenters.
 */
package com.soldalin.party.ui.module.detail;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.DetailPlace;
import com.soldalin.party.model.Response;

import rx.Observable;

public class DetailPlacePresent extends BaseHeaderAndListPresent<DetailPlace, DetailPlaceActivity> {
    @Override
    public Observable<Response<DetailPlace>> fetchHeadData(String activityId) {
        return dataManager.getPlaceDetail(activityId);
    }


    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public int getTargetType() {
        return 4;
    }
}
