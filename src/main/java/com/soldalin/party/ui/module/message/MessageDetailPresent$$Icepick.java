/*
 * Saves and restores the title and msgId fields of a MessageDetailPresent in a Bundle, under keys
 * named after the fields.
 */
package com.soldalin.party.ui.module.message;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailPresent$$Icepick<T extends com.soldalin.party.ui.module.message.MessageDetailPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.message.MessageDetailPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their current values.
    if (state == null) return;
    target.title = H.getString(state, "title");
    target.msgId = H.getString(state, "msgId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass state is written first and restored last, the two orders mirroring each other.
    super.save(target, state);
    H.putString(state, "title", target.title);
    H.putString(state, "msgId", target.msgId);
  }
}
