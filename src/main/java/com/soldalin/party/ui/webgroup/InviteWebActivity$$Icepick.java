/*
 * Saves and restores InviteWebActivity's three @State strings (activityTitle, address, shareUrl)
 * in a Bundle through icepick's Injector.Helper, on top of the base activity's state handling.
 * save writes the base state first and then the three strings. restore fills the strings first and
 * then lets the base restore its own fields.
 */
package com.soldalin.party.ui.webgroup;

import android.os.Bundle;

import com.soldalin.party.ui.module.base.BaseActivity$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * InviteWebActivity 的 icepick 状态保存与恢复
 *
 * @see com.soldalin.party.ui.webgroup.InviteWebActivity
 */
public class InviteWebActivity$$Icepick<T extends InviteWebActivity> extends BaseActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = 
    new Injector.Helper("com.soldalin.party.ui.webgroup.InviteWebActivity$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the base restore is skipped as well.
    if (state == null) {
      return;
    }
    target.activityTitle = HELPER.getString(state, "activityTitle");
    target.address = HELPER.getString(state, "address");
    target.shareUrl = HELPER.getString(state, "shareUrl");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state, "activityTitle", target.activityTitle);
    HELPER.putString(state, "address", target.address);
    HELPER.putString(state, "shareUrl", target.shareUrl);
  }
}
