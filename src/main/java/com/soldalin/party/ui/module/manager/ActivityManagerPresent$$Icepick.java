/*
 * Copies the presenter's activityId into a Bundle on save and back out on restore, under the key
 * "activityId", using the shared Injector.Helper and its bundler map. Restore ignores a null
 * bundle; save calls the superclass first, restore calls it last.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityManagerPresent$$Icepick<T extends ActivityManagerPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.manager.ActivityManagerPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.activityId = H.getString(state, "activityId");
    super.restore(target,  state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target,  state);
    H.putString(state, "activityId", target.activityId);
  }
}
