/*
 * Saves and restores TicketDetailPresent's id field in a Bundle through Icepick, writing after the
 * superclass saves and reading before it restores.
 */
package com.soldalin.party.ui.module.ticket;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TicketDetailPresent$$Icepick<T extends TicketDetailPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("com.soldalin.party.ui.module.ticket.TicketDetailPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the field keeps its current value.
    if (state == null) return;
    target.id = HELPER.getString(state, "id");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state, "id", target.id);
  }

}
