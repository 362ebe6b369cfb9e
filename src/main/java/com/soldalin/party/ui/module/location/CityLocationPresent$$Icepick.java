/*
 * Saves and restores the presenter's isLocationClick flag and permissionStatus in a Bundle, under
 * keys prefixed with this class name. restore does nothing on a null Bundle; otherwise it reads
 * both fields before the parent restore runs. save writes them after the parent save.
 */
package com.soldalin.party.ui.module.location;

import android.os.Bundle;

import com.soldalin.party.model.constant.LocationPermissionStatus;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CityLocationPresent$$Icepick<T extends CityLocationPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.location.CityLocationPresent$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.isLocationClick = H.getBoolean(state, "isLocationClick");
    target.permissionStatus = (LocationPermissionStatus) H.getSerializable(state, "permissionStatus");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isLocationClick", target.isLocationClick);
    H.putSerializable(state, "permissionStatus", target.permissionStatus);
  }
}
