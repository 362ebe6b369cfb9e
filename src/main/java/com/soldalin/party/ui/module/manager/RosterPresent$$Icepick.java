/*
 * Writes RosterPresent's @State id and title strings into a Bundle and reads them back through
 * Injector.Helper. Handling for the tab-list parent class comes from BaseTabListPresent$$Icepick.
 * save stores the parent's state before its own fields. restore ignores a null bundle, and
 * otherwise reads its own fields before the parent's.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;

import com.soldalin.party.ui.module.base.list.BaseTabListPresent$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RosterPresent$$Icepick<T extends com.soldalin.party.ui.module.manager.RosterPresent> extends BaseTabListPresent$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.manager.RosterPresent$$Icepick.", BUNDLERS);

  @Override 
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // A restored bundle brings back id and title, which exportList and loadTabData both need.
    target.id = H.getString(state, "id");
    target.title = H.getString(state, "title");
    super.restore(target, state);
  }

  @Override 
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "id", target.id);
    H.putString(state, "title", target.title);
  }
}
