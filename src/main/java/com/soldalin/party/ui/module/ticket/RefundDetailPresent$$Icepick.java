/*
 * Saves and restores RefundDetailPresent's ticketDetail and ticketId in a Bundle, so the presenter
 * keeps its arguments after it is recreated. ticketDetail goes through the SerializableBundler
 * registered under its key, and ticketId is stored as a plain string.
 */
package com.soldalin.party.ui.module.ticket;

import android.os.Bundle;

import com.soldalin.party.model.TicketDetail;
import com.soldalin.party.utils.SerializableBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RefundDetailPresent$$Icepick<T extends RefundDetailPresent>
		extends Injector.Object<T> {
	private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
	private static final Injector.Helper HELPER;

	static {
		BUNDLERS.put("ticketDetail", new SerializableBundler<TicketDetail>());
		HELPER = new Injector.Helper(
				"com.soldalin.party.ui.module.ticket.RefundDetailPresent$$Icepick.",
				BUNDLERS);
	}

	@Override
	public void restore(T target, Bundle state) {
		// With no saved state, the target's fields are left as they are.
		if (state == null) {
			return;
		}

		target.ticketDetail = (TicketDetail) HELPER
				.getWithBundler(state, "ticketDetail");
		target.ticketId = HELPER.getString(state, "ticketId");
		super.restore(target, state);
	}

	@Override
	public void save(T target, Bundle state) {
		super.save(target, state);

		HELPER.putWithBundler(state, "ticketDetail", target.ticketDetail);
		HELPER.putString(state, "ticketId", target.ticketId);
	}

}
