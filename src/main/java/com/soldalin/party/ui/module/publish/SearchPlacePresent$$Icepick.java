/*
 * Saves and restores address and cityCode as Strings and mLonPoint through a custom bundler.
 * ParcelableBundler is registered in BUNDLERS under the field name "mLonPoint", and getWithBundler
 * and putWithBundler find it by that name.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.soldalin.party.utils.ParcelableBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SearchPlacePresent$$Icepick<T extends com.soldalin.party.ui.module.publish.SearchPlacePresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.publish.SearchPlacePresent$$Icepick.", BUNDLERS);
  static {
      // The static block registers the bundler when the class loads, before any save or restore
      // call can look it up.
      BUNDLERS.put("mLonPoint", new ParcelableBundler<>());
    }

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.address = H.getString(state, "address");
    target.cityCode = H.getString(state, "cityCode");
    // The bundler returns an untyped value, so it is cast back to LatLonPoint.
    target.mLonPoint = (LatLonPoint) H.getWithBundler(state, "mLonPoint");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "address", target.address);
    H.putString(state, "cityCode", target.cityCode);
    H.putWithBundler(state, "mLonPoint", target.mLonPoint);
  }
}
