/*
 * Runs the payment check for PaySuccessActivity. It keeps the order id and selected tickets passed
 * from the activity, feeds the tickets to the list as one page, and totals their price. It polls
 * the repository for the order's status and sends each result back through showStatus. Polling
 * repeats while the status is still paying, up to POLL_DELAY_MAX times.
 */
package com.soldalin.party.ui.module.detail;

import app.data.PartyRepository;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.PaySuccessModel;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.SerializableBundler;

import icepick.State;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaySuccessPresent extends BaseListPresent<TicketComponent, PaySuccessActivity> {
	private static final int POLL_DELAY_BASE = 1500;
	/**
	 * Cap on re-polls, counted through pollCount across both results and errors.
	 */
	private static final int POLL_DELAY_MAX = 10;

	PartyRepository dataManager;
	@State boolean isPaySuccess;
	private float totalPrice;
	@State String orderId;
	@State(SerializableBundler.class) List<TicketComponent> selectTicketInfo;

	/**
	 * pollCount is incremented only while the status is still paying. With the cap of 10, counts 1
	 * through 10 schedule another poll 1000 ms later, and the 11th stops polling, leaving the last
	 * status on screen.
	 */
	private void onPollResult(PaySuccessActivity target, PaySuccessModel item) {
		target.showStatus(item,true);
		if (item.isPaying() && ++pollCount <= POLL_DELAY_MAX) {
			schedulePoll(1000);
		}
	}

	private int pollCount;

	/**
	 * Errors retry after 3000 ms. pollCount is increased here too, so errors count toward the
	 * limit.
	 */
	private void onPollError(PaySuccessActivity target, ErrorThrowable throwable) {
		if (++pollCount <= POLL_DELAY_MAX) {
			schedulePoll(POLL_DELAY_BASE * 2);
		}
	}

	/**
	 * The delay is applied before the getPaySuccess request is made. deliverFirst passes only the first
	 * result to the view that is attached.
	 */
	public void schedulePoll(int delay) {
		add(dataManager.getPaySuccess(orderId)
				.delaySubscription(delay, TimeUnit.MILLISECONDS, Schedulers.io())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(deliverFirst())
				.subscribe(
						deliveryHandler(
								this::onPollResult,
								this::onPollError)));
	}

	/**
	 * Starts from zero on each call so repeated calls don't accumulate.
	 */
	public float calculateTotal() {
		totalPrice = 0f;
		if(selectTicketInfo!=null&&!selectTicketInfo.isEmpty()) {
			for (TicketComponent data : selectTicketInfo) {
				totalPrice += data.selectCount * data.price;
			}
		}
		return totalPrice;
	}

	/**
	 * The page number is ignored: the tickets passed in setArguments are wrapped in a single
	 * response.
	 */
	@Override public Observable<Response<List<TicketComponent>>> loadData(int page) {
		return Observable.just(new Response<List<TicketComponent>>(1,null,selectTicketInfo)).subscribeOn(AndroidSchedulers.mainThread());
	}

	@Override public void injectComponent(AppComponent component) {
		component.inject(this);
	}

	public void setArguments(String orderId, List<TicketComponent> selectTicketInfo,
			boolean isPaySuccess) {
		this.orderId = orderId;
		this.selectTicketInfo = selectTicketInfo;
		this.isPaySuccess = isPaySuccess;
	}
}
