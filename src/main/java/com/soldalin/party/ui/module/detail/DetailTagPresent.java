/*
 * Fetches tag header data by id through the injected data manager, hands itself to the app
 * component for injection, and reports fixed target type 3, distinct from the place (4) and
 * sponsor (2) presenters.
 */
package com.soldalin.party.ui.module.detail;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.DetailTag;
import com.soldalin.party.model.Response;

import rx.Observable;

public class DetailTagPresent extends BaseHeaderAndListPresent<DetailTag, DetailTagActivity> {
    @Override
    public Observable<Response<DetailTag>> fetchHeadData(String headDataId) {
        return dataManager.getTagDetail(headDataId);
    }


    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public int getTargetType() {
        return 3;
    }
}
