/*
 * Saves and restores the two HomePresent fields marked @State, hasLocationSuccess and
 * permissionStatus, in an Android Bundle through Icepick helper calls keyed by field name. restore
 * ignores a null Bundle and sets these fields before calling super, while save lets super write
 * first.
 */
package com.soldalin.party.ui.module.home;

import android.os.Bundle;

import com.soldalin.party.model.constant.LocationPermissionStatus;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class HomePresent$$Icepick<T extends com.soldalin.party.ui.module.home.HomePresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * The helper is given a class-specific prefix and the shared bundler map.
   */
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.home.HomePresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.hasLocationSuccess = H.getBoolean(state, "hasLocationSuccess");
    target.permissionStatus = (LocationPermissionStatus) H.getSerializable(state, "permissionStatus");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "hasLocationSuccess", target.hasLocationSuccess);
    H.putSerializable( state, "permissionStatus", target.permissionStatus);
  }

}
