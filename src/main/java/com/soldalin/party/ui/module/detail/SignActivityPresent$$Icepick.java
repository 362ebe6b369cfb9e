/*
 * Saves SignActivityPresent's state fields into a Bundle and restores them, using keys equal to
 * the field names; the ticket list goes through SerializableBundler. restore returns early on a
 * null state and assigns its own fields before calling super, while save calls super first. Keys
 * and field names must stay in step with the @State fields of SignActivityPresent.
 */
package com.soldalin.party.ui.module.detail;

import android.os.Bundle;

import com.soldalin.party.utils.SerializableBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignActivityPresent$$Icepick<T extends SignActivityPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.detail.SignActivityPresent$$Icepick.", BUNDLERS);
  static {
    BUNDLERS.put("selectTicketInfo", new SerializableBundler());
  }
  @Override public void restore(T target, Bundle state) {
    // With a null state every field, including isPreview and the ticket list, keeps its current
    // value.
    if (state == null) return;
    target.id = H.getString(state, "id");
    target.publishUid = H.getString(state, "publishUid");
    target.isPreview = H.getBoolean(state, "isPreview");
    target.selectTicketInfo = (ArrayList<com.soldalin.party.model.TicketComponent>) H.getWithBundler(state, "selectTicketInfo");
    target.jsCode = H.getString(state, "jsCode");
    target.orderNo = H.getString(state, "orderNo");
    super.restore(target, state);
  }
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "id", target.id);
    H.putString(state, "publishUid", target.publishUid);
    H.putBoolean(state, "isPreview", target.isPreview);
    H.putWithBundler(state, "selectTicketInfo", target.selectTicketInfo);
    H.putString(state, "jsCode", target.jsCode);
    H.putString(state, "orderNo", target.orderNo);
  }
}
