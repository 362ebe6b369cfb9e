/*
 * Saves and restores MainPresent's isCheckVersion in a Bundle, so a recreated presenter does not
 * repeat the update check. restore does nothing for a null bundle; super handles state from parent
 * classes before saving and after restoring.
 */
package com.soldalin.party.ui.module;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class MainPresent$$Icepick<T extends MainPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.MainPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.isCheckVersion = H.getBoolean(state, "isCheckVersion");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isCheckVersion", target.isCheckVersion);
  }
}
