/*
 * Saves and restores the presenter's selectTabPos in a Bundle through an Injector.Helper keyed
 * with this class's name, then defers to Injector.Object for the rest; restoring from a null
 * Bundle changes nothing.
 */
package com.soldalin.party.ui.module.base.list;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseTabListPresent$$Icepick<T extends BaseTabListPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.base.list.BaseTabListPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.selectTabPos = H.getInt(state, "selectTabPos");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "selectTabPos", target.selectTabPos);
  }
}
