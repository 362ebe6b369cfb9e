/*
 * Saves and restores the presenter's id field in a Bundle through an Injector.Helper keyed with
 * this class-name prefix, chaining to the base presenter's state. restore skips everything,
 * including the base class, when the Bundle is null. save writes the base state first and then id.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;

import com.soldalin.party.ui.module.base.list.BaseTabListPresent$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CommentManagerPresent$$Icepick<T extends CommentManagerPresent> extends BaseTabListPresent$$Icepick<T>{
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.manager.CommentManagerPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.id = H.getString(state, "id");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "id", target.id);
  }
}
