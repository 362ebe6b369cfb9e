/*
 * Copies the activity's mSaveBundleInstance field into and out of a state Bundle, under a key
 * prefixed with this class's full name. Restore does nothing on a null Bundle, and it sets the
 * field before passing control to the parent type's injector.
 */
package com.soldalin.party.ui.module.base;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

public class BaseActivity$$Icepick<T extends BaseActivity> extends Injector.Object<T> {
  private static final java.util.Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.base.BaseActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mSaveBundleInstance = H.getBundle(state, "mSaveBundleInstance");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBundle(state, "mSaveBundleInstance", target.mSaveBundleInstance);
  }
}
