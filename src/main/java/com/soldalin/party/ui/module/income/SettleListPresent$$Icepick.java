/*
 * Saves and restores the presenter's aId under the key "aId" in a Bundle, so a recreated
 * settlement list keeps its filter. Restore ignores a null bundle, and both methods call the
 * parent injector for any inherited state.
 */
package com.soldalin.party.ui.module.income;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 请勿修改
 */

public class SettleListPresent$$Icepick<T extends com.soldalin.party.ui.module.income.SettleListPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.income.SettleListPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.aId = H.getString(state, "aId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "aId", target.aId);
  }
}
