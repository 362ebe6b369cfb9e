/*
 * Saves the presenter's keyword into a Bundle and restores it through an Icepick helper that has a
 * name prefix and an empty bundler map. restore fills the field before calling super, and save
 * calls super before writing.
 */
package com.soldalin.party.ui.module.search;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MoreTagPresent$$Icepick<T extends MoreTagPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("com.soldalin.party.ui.module.search.MoreTagPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves keyword unchanged.
    if (state == null) return;

    target.keyword = helper.getString(state, "keyword");

    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);

    helper.putString(state, "keyword", target.keyword);
  }
}
