/*
 * Copies the presenter's page counters curPageNum and maxPageNum into a Bundle on save and back
 * out on restore through Icepick's Helper, which stores each value under its field name prefixed
 * with the class-name string passed at construction.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PublishEntryPresent$$Icepick<T extends com.soldalin.party.ui.module.publish.PublishEntryPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.publish.PublishEntryPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so the fields keep their current values, with
    // curPageNum starting at 1.
    if (state == null) return;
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
