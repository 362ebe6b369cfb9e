/*
 * Saves currentTabPos into the Bundle and restores it through an Injector.Helper keyed with this
 * class's name. It chains to the parent saver, so state declared higher up is handled too. A null
 * Bundle on restore leaves the target unchanged, including the parent's fields.
 */
package com.soldalin.party.ui.module.base.list;

import android.os.Bundle;

import com.soldalin.party.ui.module.base.BaseActivity$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseTabListActivity$$Icepick<T extends BaseTabListActivity> extends BaseActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.base.list.BaseTabListActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.currentTabPos = H.getInt(state, "currentTabPos");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "currentTabPos", target.currentTabPos);
  }
}
