/*
 * Builds the contact entry list for OtherEnrollFragment from the SignOther saved in
 * PublishDataManager, keeps only entries that have a value, and emits one Response with code 1.
 */
package com.soldalin.party.ui.module.publish;

import android.text.TextUtils;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.SignOther;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OtherEnrollPresent extends BaseListPresent<SignOther.OtherInfo,OtherEnrollFragment>{
    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<SignOther.OtherInfo>>> loadData(int statu) {
        SignOther signOther = PublishDataManager.getInstance().getSignOther();
        // No saved SignOther, or no infos, gives an empty list rather than an error.
        if (signOther == null || signOther.infos == null) {
            List<SignOther.OtherInfo> list = new ArrayList<>();
            return Observable.just(new Response<>(1,null,list));
        }else
        {
            // Entries with an empty or null value are dropped, so blank rows do not come back on
            // reload.
            return Observable.from(signOther.infos)
                    .filter(info -> !TextUtils.isEmpty(info.value))
                    .toList()
                    .map(otherInfos -> new Response<List<SignOther.OtherInfo>>(1,null,otherInfos));
        }
    }

    @Override
    public boolean shouldShowLoading() {
        return true;
    }
}
