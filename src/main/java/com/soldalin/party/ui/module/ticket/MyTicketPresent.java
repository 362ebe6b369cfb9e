/*
 * Loads one page of tickets for a tab by turning the tab position into a status string and passing
 * it to loader.getMyTickets. loader is inherited, and injectComponent fills it through
 * appComponent.inject.
 */
package com.soldalin.party.ui.module.ticket;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Ticket;
import com.soldalin.party.ui.module.base.list.BaseTabListPresent;

import java.util.List;

import rx.Observable;

public class MyTicketPresent extends BaseTabListPresent<Ticket, MyTicketActivity>
{

    @Override
    public Observable<Response<List<Ticket>>> loadTabData(int page, int position)
    {
        // 按标签位置取对应的状态值，第一个标签（全部）不带状态
        String status = null;
        // Position 1 sends "1", 2 sends "0", 3 sends "2" and 4 sends "4". Position 0, or any
        // position above 4, sends null. Example: the third tab (position 2) asks for status "0".
        if (position == 1){
            status = "1";
        }else if (position == 2){
            status = "0";
        }else if (position == 3){
            status = "2";
        }else if (position == 4){
            status = "4";
        }
        return loader.getMyTickets(page, status);
    }

    @Override
    public void injectComponent(AppComponent appComponent)
    {
        appComponent.inject(this);
    }

}
