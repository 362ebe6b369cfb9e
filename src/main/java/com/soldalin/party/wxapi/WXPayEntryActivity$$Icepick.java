/*
 * Saves and restores WXPayEntryActivity's @State fields (closeDialogDelay, mPayParams, isPay) in a
 * Bundle through Icepick, chaining to the base activity's helper so inherited state travels in the
 * same Bundle; mPayParams goes through the ParcelableBundler registered for it by field name,
 * while the primitives use the helper's typed getters and setters.
 */
package com.soldalin.party.wxapi;

import android.os.Bundle;

import com.soldalin.party.ui.module.base.BaseActivity$$Icepick;
import com.soldalin.party.utils.ParcelableBundler;
import com.soldalin.socialshare.model.PayParams;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity$$Icepick<T extends WXPayEntryActivity> extends BaseActivity$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper prefixes every key with this class-name string, so these entries cannot clash
     * with keys written by the base class into the same Bundle.
     */
    private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.wxapi.WXPayEntryActivity$$Icepick.", BUNDLERS);
    static {
        BUNDLERS.put("mPayParams", new ParcelableBundler());
    }

    @Override public void restore(T target, Bundle state) {
        // A null Bundle means nothing was saved, such as on a first launch, so the fields keep
        // their defaults.
        if (state == null) return;
        target.closeDialogDelay = H.getLong(state, "closeDialogDelay");
        target.mPayParams = H.getWithBundler(state, "mPayParams");
        target.isPay = H.getBoolean(state, "isPay");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putLong(state, "closeDialogDelay", target.closeDialogDelay);
        H.putWithBundler(state, "mPayParams", target.mPayParams);
        H.putBoolean(state, "isPay", target.isPay);
    }
}
