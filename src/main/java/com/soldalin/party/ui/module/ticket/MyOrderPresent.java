/*
 * Gives MyOrderActivity its pages of orders by asking orderApi for the requested page. orderApi is
 * filled by appComponent.inject in injectComponent, so loadData relies on injection having run
 * first.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.OrderModel;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import java.util.List;

import rx.Observable;

public class MyOrderPresent extends BaseListPresent<OrderModel, MyOrderActivity>
{
    PartyRepository orderApi;

    @Override
    public void injectComponent(AppComponent appComponent)
    {
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<OrderModel>>> loadData(int page)
    {
        return orderApi.getOrderList(page);
    }

}
