/*
 * Supplies the data for the published-activities tabs. Each tab and page is fetched with
 * getMyActivityList and returned unchanged, and injectComponent lets the app component inject this
 * presenter.
 */
package com.soldalin.party.ui.module.manager;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseTabListPresent;

import java.util.List;

import rx.Observable;

/**
 * 我发布的
 */

public class MyPublishPresent extends BaseTabListPresent<ActivityItem, MyPublishActivity> {
    @Override
    public Observable<Response<List<ActivityItem>>> loadTabData(int tabIndex, int page) {
        return loader.getMyActivityList(tabIndex,page);
    }

    @Override
    public void injectComponent(AppComponent component){
        component.inject(this);
    }
}
