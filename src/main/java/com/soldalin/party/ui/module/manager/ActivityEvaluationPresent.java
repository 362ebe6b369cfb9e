/*
 * Presenter for the evaluation list. It holds an id that survives state saving through Icepick,
 * and it supplies the list screen's data by loading a ticket detail and mapping it into the list
 * response type.
 */
package com.soldalin.party.ui.module.manager;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ActivityEvaluationModel;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.TicketDetail;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ActivityEvaluationPresent extends BaseListPresent<ActivityEvaluationModel,ActivityEvaluationActivity> {
    /**
     * Starts as "0". The companion Icepick class saves and restores it under the key "id".
     */
    @State
    String id = "0";


    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }


    @Override
    public Observable<Response<List<ActivityEvaluationModel>>> loadData(int page) {
       // The page argument is not used. Every call requests the same ticket detail with a fixed
       // argument and maps it through a Func1.
       return loader.getTicketDetail("bkba").map(new Func1<TicketDetail, Response<List<ActivityEvaluationModel>>>() {
            @Override
            public Response<List<ActivityEvaluationModel>> call(TicketDetail ticketDetail) {
                List<ActivityEvaluationModel> modelList = new ArrayList<>();
                return null;
            }
        });
    }
}
