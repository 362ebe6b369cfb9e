/*
 * Saves and restores the fragment's String id under a prefixed key, extending
 * BaseFragment$$Icepick so the base fragment's state is handled too. save writes the parent's
 * state first; restore reads this field and then the parent's.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;

import com.soldalin.party.ui.module.base.BaseFragment$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PublishSuccessFragment$$Icepick<T extends com.soldalin.party.ui.module.publish.PublishSuccessFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.publish.PublishSuccessFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, id keeps its current value and the parent restore is skipped as well.
    if (state == null) return;
    target.id = H.getString(state, "id");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "id", target.id);
  }
}
