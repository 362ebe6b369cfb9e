/*
 * Saves and restores PublishComponentTextActivity's text field in a Bundle under the key "text",
 * chaining to the base activity's helper for inherited fields.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;

import com.soldalin.party.ui.module.base.BaseActivity$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PublishComponentTextActivity$$Icepick<T extends com.soldalin.party.ui.module.publish.PublishComponentTextActivity> extends BaseActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H
      = new Injector.Helper("com.soldalin.party.ui.module.publish.PublishComponentTextActivity$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the field and the base fields are left untouched.
    if (state == null) {
      return;
    }
    target.text = H.getString(state, "text");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "text", target.text);
  }
}
