/*
 * Checks a ticket code through the repository for any view that can show a ticket result and hide
 * its loading state. checkTicket forwards the isInput flag with the code and delivers only the
 * first answer. On error, the view receives a null ticket and the error is shown as a toast.
 */
package com.soldalin.party.ui.module.ticket;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ScanTicket;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

public class ScanTicketPresent<V extends ScanTicketPresent.ScanTicketView> extends BasePresent<V> {

	public interface ScanTicketView {

		void showTicketResult(ScanTicket ticket);

		void hideLoading();
	}

	private V activity;
	PartyRepository api;

	@Override
	public void injectComponent(AppComponent appComponent) {
		if (activity instanceof ScanTicketActivity) {
			appComponent.inject((ScanTicketPresent<ScanTicketActivity>) this);
		} else {
			appComponent.injectResult((ScanTicketPresent<InputTicketActivity>) this);
		}

	}

	public void checkTicket(boolean isInput, String result) {
		add(api.scanTicket(isInput, result)
				.compose(deliverFirst())
				.subscribe(deliveryHandler((activity, data) -> {
							activity.hideLoading();
							activity.showTicketResult(data);
						}, (activity, error) -> {
							activity.hideLoading();
							activity.showTicketResult(null);
							ToastUtils.showError(error);
						}
				)));
	}

}
