/*
 * Saves and restores the presenter's @State field id in a Bundle under "id", using a helper built
 * with this class's name prefix and an empty bundler map.
 */
package com.soldalin.party.ui.module.detail;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseHeaderAndListPresent$$Icepick<T extends BaseHeaderAndListPresent>
    extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper = new Injector.Helper("com.soldalin.party.ui.module.detail.BaseHeaderAndListPresent$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // A null state means nothing was saved, so id keeps its current value.
        if(state == null) {
            return;
        }
        target.id = helper.getString(state, "id");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putString(state, "id", target.id);
    }
}
