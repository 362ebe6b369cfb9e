/*
 * Saves MyAttentionActivity's currentTabPos into a Bundle under the key "currentTabPos" and
 * restores it from there, chaining to the BaseActivity helper for inherited state.
 */
package com.soldalin.party.ui.module.mine;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MyAttentionActivity$$Icepick<T extends com.soldalin.party.ui.module.mine.MyAttentionActivity> extends com.soldalin.party.ui.module.base.BaseActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("com.soldalin.party.ui.module.mine.MyAttentionActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so neither this field nor the parent's state is
    // restored.
    if (state == null) {
      return;
    }
    target.currentTabPos = helper.getInt(state, "currentTabPos");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putInt(state, "currentTabPos", target.currentTabPos);
  }
}
