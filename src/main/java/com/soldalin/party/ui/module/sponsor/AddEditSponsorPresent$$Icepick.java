/*
 * Saves and restores AddEditSponsorPresent's mSponsor field in a Bundle through
 * SerializableBundler. This lets the sponsor being edited survive recreation of the presenter.
 */
package com.soldalin.party.ui.module.sponsor;

import android.os.Bundle;

import com.soldalin.party.model.Sponsor;
import com.soldalin.party.utils.SerializableBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AddEditSponsorPresent$$Icepick<T extends AddEditSponsorPresent> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.sponsor.AddEditSponsorPresent$$Icepick.", BUNDLERS);
  static { BUNDLERS.put("mSponsor", new SerializableBundler<>()); }

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the field keeps its current value.
    if (state == null) return;
    target.mSponsor = (Sponsor) H.getWithBundler(state, "mSponsor");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mSponsor", target.mSponsor);
  }
}
