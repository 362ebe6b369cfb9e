/*
 * Supplies the ticket list for OnlineEnrollFragment from PublishDataManager. On a load where the
 * shared enroll-type list is still empty, it first fetches the enroll message and fills that list
 * before the tickets are emitted.
 */
package com.soldalin.party.ui.module.publish;

import android.text.TextUtils;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.EnrollMsg;
import com.soldalin.party.model.EnrollTypeItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import java.util.List;

import rx.Observable;

public class OnlineEnrollPresent extends BaseListPresent<TicketComponent,OnlineEnrollFragment>{

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<TicketComponent>>> loadData(int statu) {
        // Wraps the stored tickets in a Response with code 1 and no message; no request is made
        // for the tickets themselves.
        return Observable
                .just(new Response<List<TicketComponent>>(1,null,
                                PublishDataManager.getInstance().getTicketComponents()))
                .compose(this::ensureEnrollTypes);
    }

    /**
     * 确保报名标签数据有值
     */
    private Observable ensureEnrollTypes(Observable observable){
        // The enroll message is fetched only when the enroll-type list is empty; the ticket
        // observable then runs after it through flatMap, so the tags are filled when the tickets
        // arrive.
        if (PublishDataManager.getInstance().getEnrollTypes().isEmpty()) {
            return loader.getEnrollMsg()
                    .flatMap(enrollMsg -> fillEnrollTypes(observable, enrollMsg));
        } else {
            return observable;
        }
    }

    /**
     * 把必填项和自定义项加入报名标签，并标记已选中的项
     */
    private static Observable fillEnrollTypes(Observable observable, EnrollMsg enrollMsg) {
        List<EnrollTypeItem> enrollTypes = PublishDataManager.getInstance().getEnrollTypes();
        List<String> selectedNames = PublishDataManager.getInstance().getSignKeys();
        // A required item is marked selected when its name is among the saved sign keys, and
        // always when the publish party has an empty id, as for a new party.
        for (EnrollTypeItem item : enrollMsg.required) {
            if (selectedNames != null && !selectedNames.isEmpty() && selectedNames.contains(item.name)) {
                item.isSelect = true;
            }
            //新建的活动默认选中必填项
            if (TextUtils.isEmpty(PublishDataManager.getInstance().getPublishParty().id)) {
                item.isSelect = true;
            }
            enrollTypes.add(item);
        }
        // A custom item is marked selected only by a match in the saved sign keys; with a null or
        // empty key list none are.
        for (EnrollTypeItem item : enrollMsg.custom) {
            if (selectedNames != null && !selectedNames.isEmpty() && selectedNames.contains(item.name)) {
                item.isSelect = true;
            }
            enrollTypes.add(item);
        }
        return observable;
    }



}
