/*
 * Fetches sponsor header data by id through the injected data manager, hands itself to the app
 * component for injection, and reports fixed target type 2, distinct from the place (4) and tag
 * (3) presenters.
 */
package com.soldalin.party.ui.module.detail;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.DetailSponsor;
import com.soldalin.party.model.Response;

import rx.Observable;

public class DetailSponsorPresent extends BaseHeaderAndListPresent<DetailSponsor, DetailSponsorActivity> {
    @Override
    public Observable<Response<DetailSponsor>> fetchHeadData(String headDataId) {
        return dataManager.getSponsorDetail(headDataId);
    }


    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public int getTargetType() {
        return 2;
    }
}
