/*
 * Owns the Roster under review and turns server detail into list rows. submitAudit sends agree or
 * refuse to the refund review or the join review, depending on the current ticket status. On
 * success it sets a local status and calls updateTicketState(true), which reloads the list.
 * loadData fetches the person's detail and copies the changeable fields into mRoster, then builds
 * the rows; after an info toggle, the next load reuses mRoster instead of fetching. setRoster must
 * be called before any other method, because all of them read mRoster.
 */
package com.soldalin.party.ui.module.manager;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Roster;
import com.soldalin.party.model.RosterDetailItem;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.ToastUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RosterDetailPresent extends BaseListPresent<RosterDetailItem, RosterDetailActivity>{

    @State
    Roster mRoster;
    @State
    boolean isShowInfo = true;
    @State
    boolean changeShowInfo;

    public void submitAudit(boolean isAgree, String msg){
        // A REFUNDING ticket goes to refund review; every other status goes to enrollment review.
        if(mRoster.ticketStatus == TicketStatus.REFUNDING.getValue()){
            refundTicket(isAgree, msg);
        }else{
            agreeEnroll(isAgree , msg);
        }
    }

    public void agreeEnroll(boolean isAgree , String msg){
        add(loader.reviewJoin(isAgree, mRoster.activityId, mRoster.id, msg)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((activity, object) -> onJoinResult(isAgree, activity, object),
                        (activity, throwable) -> {
                    activity.hideLoading();
                    ToastUtils.showToast(throwable.msg);
                })));
    }

    private void onJoinResult(boolean isAgree, RosterDetailActivity activity, Object o) {
        activity.hideLoading();
        ToastUtils.showToast(isAgree ? R.string.tip_join_success : R.string.tip_join_refuse);
        // Agree sets EFFECTIVE and refuse sets CHECK_FAIL. The reload that updateTicketState(true)
        // starts then overwrites the status with the server's value in buildItems.
        mRoster.ticketStatus = isAgree ? TicketStatus.EFFECTIVE.getValue() : TicketStatus.CHECK_FAIL.getValue();
        activity.updateTicketState(true);
    }

    public void refundTicket(boolean isAgree, String msg){
        add(loader.reviewRefund(isAgree, mRoster.activityId, mRoster.id, msg)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((activity, object) -> onRefundResult(isAgree, activity, object),
                        (activity, throwable) -> {
            activity.hideLoading();
            ToastUtils.showToast(throwable.msg);
        })));
    }

    private void onRefundResult(boolean isAgree, RosterDetailActivity activity, Object o) {
        activity.hideLoading();
        ToastUtils.showToast(isAgree ? R.string.tip_refund_success : R.string.tip_refund_refuse);
        // An approved refund sets REFUNDED; a refused refund returns the ticket to EFFECTIVE.
        mRoster.ticketStatus = isAgree ? TicketStatus.REFUNDED.getValue() : TicketStatus.EFFECTIVE.getValue();
        activity.updateTicketState(true);
    }

    @Override
    public Observable<Response<List<RosterDetailItem>>> loadData(int page) {
        Roster roster = getRoster();
        return loader.getPersonDetail(roster.activityId, roster.id)
                .compose(observable -> chooseSource(observable))
                .map(roster1 -> buildItems(roster1));
    }

    // Toggling the info section only rebuilds the list from the cached roster
    private Observable<Roster> chooseSource(Observable<Roster> netSource) {
        // buildItems clears this flag, so only the first load after setShowInfo skips the network.
        if (changeShowInfo) {
            return Observable.just(mRoster);
        }
        return netSource;
    }

    /**
     * Copies price, status, infos and notices onto mRoster, so the header matches the fetched
     * data; when the source is mRoster itself, these are self-assignments. infos and notices must
     * be non-null to iterate. Example: with isShowInfo true, two infos and one notice, the rows
     * are 11, info, info, 12, notice, last (6 rows). With isShowInfo false they are 13, notice,
     * last (3 rows).
     */
    private Response<List<RosterDetailItem>> buildItems(Roster roster) {
        changeShowInfo = false;
        mRoster.price = roster.price;
        mRoster.ticketStatus = roster.ticketStatus;
        mRoster.infos = roster.infos;
        mRoster.notices = roster.notices;

        List<RosterDetailItem> items = new ArrayList<>();
        if (isShowInfo) {
            items.add(new RosterDetailItem(11));

            for (Roster.SignInfo signInfo : roster.infos) {
                items.add(new RosterDetailItem(signInfo));
            }
            items.add(new RosterDetailItem(12));
        } else {
            items.add(new RosterDetailItem(13));
        }
        for (Roster.NoticeInfo noticeInfo : roster.notices) {
            items.add(new RosterDetailItem(noticeInfo));
        }
        RosterDetailItem last = new RosterDetailItem(false);
        items.add(last);
        // Wraps the rows in a Response with code 1 and a null message.
        return new Response<>(1, null, items);
    }

    public Roster getRoster() {
        return mRoster;
    }

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    public void setRoster(Roster roster) {
        mRoster = roster;
    }

    /**
     * Marks the change so the next loadData rebuilds from the cached roster.
     */
    public void setShowInfo(boolean showInfo) {
        this.isShowInfo = showInfo;
        changeShowInfo = true;
    }
}
