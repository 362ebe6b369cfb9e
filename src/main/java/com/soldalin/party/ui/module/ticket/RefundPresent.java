/*
 * Loads the list of refund reasons for RefundActivity and submits a refund. submitRefund sends the
 * request through the repository and delivers only the first result to the view, hiding the view's
 * loading state on either outcome. On success it shows a toast and hands the returned callback to
 * onRefundFinished; on failure it shows the error.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.RefundReason;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import rx.Observable;

public class RefundPresent extends BaseListPresent<RefundReason, RefundActivity> {

	PartyRepository repository;

	PartyRepository api;

	public void submitRefund(String aid, String id, String reasonId, String content) {
		add(api.refundTicket(aid, id, reasonId, content)
				.compose(this.deliverFirst())
				.subscribe(deliveryHandler((view, data) -> {
					ToastUtils.showToast(R.string.tip_ticket_refund_success);
					view.hideLoading();
					view.onRefundFinished(data);
				}, (view, error) -> {
					view.hideLoading();
					ToastUtils.showError(error);
				})));
	}

	@Override
	public void injectComponent(AppComponent appComponent) {
		appComponent.inject(this);
	}

	@Override
	public Observable<Response<List<RefundReason>>> loadData(int page) {
		// The page number is passed straight to the repository.
		return api.getRefundReasons(page);
	}
}
