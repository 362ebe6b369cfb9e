/*
 * Saves the presenter's id string into an Android Bundle and reads it back, calling the parent
 * injector's save and restore so inherited state goes through the same Bundle.
 */
package com.soldalin.party.ui.module.detail;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DetailActivityPresent$$Icepick<T extends DetailActivityPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.detail.DetailActivityPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so restore leaves the target untouched and
    // skips the parent call as well.
    if (state == null) {
      return;
    }
    target.id = H.getString(state, "id");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "id", target.id);
  }
}
