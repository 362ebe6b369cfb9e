/*
 * Loads a ticket's refund detail and exposes its notices as one list page. If only a ticket id was
 * given, loadData first fetches the ticket detail, stores it, and then requests the refund detail
 * by that ticket's aId and id; otherwise it requests the refund detail directly. Both ticketDetail
 * and ticketId survive recreation through @State, while the loaded refund detail is kept only in
 * memory for the activity's header.
 */
package com.soldalin.party.ui.module.ticket;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.TicketDetail;
import com.soldalin.party.model.TicketRefundDetail;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.SerializableBundler;

import icepick.State;

import java.util.List;

import rx.Observable;

public class RefundDetailPresent extends BaseListPresent<TicketRefundDetail.NoticeInfo, RefundDetailActivity> {

	@State(SerializableBundler.class)
	TicketDetail ticketDetail;
	@State
	String ticketId;

	private Observable<TicketRefundDetail> loadRefundDetail(TicketDetail ticketDetail) {
		// Checks the field rather than the argument, so a ticket detail stored by an earlier load
		// is reused on the next one.
		if (this.ticketDetail == null) {
			return loader
					.getTicketDetail(ticketId)
					.map(this::saveTicketDetail)
					.flatMap(this::fetchRefundDetail);

		}
		return loader.getRefundDetail(this.ticketDetail.aId, this.ticketDetail.id);
	}

	private Response<List<TicketRefundDetail.NoticeInfo>> toResponse(TicketRefundDetail result) {
		this.refundDetail = result;
		// Wraps the notices with status 1 and no message, and keeps the whole result so the
		// activity can read its statuses.
		return new Response<>(1, null, result.notices);
	}

	TicketDetail saveTicketDetail(TicketDetail result) {
		ticketDetail = result;
		return result;
	}

	private TicketRefundDetail refundDetail;

	private Observable<TicketRefundDetail> fetchRefundDetail(TicketDetail ticketDetail) {
		// Reads the field set by saveTicketDetail in the map step just before it, which is why
		// that step must come first in the chain.
		return loader.getRefundDetail(this.ticketDetail.aId, this.ticketDetail.id);
	}

	public TicketDetail getTicketDetail() {
		return ticketDetail;
	}

	public TicketRefundDetail getRefundDetail() {
		return refundDetail;
	}

	public void setArguments(TicketDetail ticketDetail, String ticketId) {
		this.ticketDetail = ticketDetail;
		this.ticketId = ticketId;
	}

	@Override
	public void injectComponent(AppComponent appComponent) {
		appComponent.inject(this);
	}

	@Override
	public Observable<Response<List<TicketRefundDetail.NoticeInfo>>> loadData(int page) {
		return Observable.just(ticketDetail)
				.flatMap(this::loadRefundDetail)
				.map(this::toResponse);
	}
}
