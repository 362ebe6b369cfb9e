/*
 * Writes the three @State fields of RosterDetailPresent (mRoster, changeShowInfo, isShowInfo) into
 * a Bundle and reads them back through Injector.Helper. save stores the parent's state before its
 * own fields. restore returns at once on a null bundle, and otherwise reads its own fields before
 * the parent's.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RosterDetailPresent$$Icepick<T extends com.soldalin.party.ui.module.manager.RosterDetailPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.manager.RosterDetailPresent$$Icepick.", BUNDLERS);

  @Override 
  public void restore(T target, Bundle state) {
    // With no saved state, the fields keep their initial values. For example, isShowInfo stays
    // true.
    if (state == null) {
      return;
    }
    target.mRoster = H.getSerializable(state, "mRoster");
    target.changeShowInfo = H.getBoolean(state, "changeShowInfo");
    target.isShowInfo = H.getBoolean(state, "isShowInfo");
    super.restore(target, state);
  }

  @Override 
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mRoster", target.mRoster);
    H.putBoolean(state, "changeShowInfo", target.changeShowInfo);
    H.putBoolean(state, "isShowInfo", target.isShowInfo);
  }
}
