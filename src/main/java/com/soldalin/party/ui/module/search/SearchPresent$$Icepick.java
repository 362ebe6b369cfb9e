/*
 * Saves and restores the keyword, state and permissionStatus fields of a SearchPresent through
 * Icepick's helper and an Android Bundle, using keys prefixed with this class's name. save writes
 * superclass fields first. restore reads these three fields before the superclass fields.
 */
package com.soldalin.party.ui.module.search;

import android.os.Bundle;

import com.soldalin.party.model.constant.LocationPermissionStatus;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SearchPresent$$Icepick<T extends SearchPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper HELPER = new Injector.Helper("com.soldalin.party.ui.module.search.SearchPresent$$Icepick."
      , BUNDLERS
      );

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the presenter keeps its current field values.
    if (state == null) {
      return;
    }
    target.keyword = (String) HELPER.getString(state, "keyword");
    target.state = (int) HELPER.getInt(state, "state");
    target.permissionStatus = (LocationPermissionStatus) HELPER.getSerializable(state, "permissionStatus");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state, "keyword", target.keyword);
    HELPER.putInt(state, "state", target.state);
    HELPER.putSerializable(state, "permissionStatus", target.permissionStatus);
  }
}
