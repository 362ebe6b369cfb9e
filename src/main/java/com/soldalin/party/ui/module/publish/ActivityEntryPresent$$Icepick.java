/*
 * Saves curPageNum and maxPageNum of an ActivityEntryPresent into a Bundle and reads them back,
 * using keys that carry this class's name as a prefix. The parent's state is restored after these
 * fields and saved before them.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityEntryPresent$$Icepick<T extends ActivityEntryPresent>
    extends Injector.Object<T> {
  private static final java.util.Map<String, Bundler<?>> BUNDLERS =
      new java.util.HashMap<>();
  private static final Injector.Helper H =
      new Injector.Helper("com.soldalin.party.ui.module.publish.ActivityEntryPresent$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the field defaults in place.
    if (state == null) {
      return;
    }
    target.curPageNum = H.getInt(state, "curPageNum");
    target.maxPageNum = H.getInt(state, "maxPageNum");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "curPageNum", target.curPageNum);
    H.putInt(state, "maxPageNum", target.maxPageNum);
  }

}
