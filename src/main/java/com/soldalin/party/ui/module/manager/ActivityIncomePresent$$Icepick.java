/*
 * Saves and restores the aId field of ActivityIncomePresent in a Bundle for Icepick, under the key
 * "aId" with the helper's class-name prefix, so the income screen keeps its activity id when its
 * state is saved.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityIncomePresent$$Icepick<T extends ActivityIncomePresent>
        extends Injector.Object<T> {

    private static final Map<String, Bundler<?>> BUNDLERS =
            new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H =
            new Injector.Helper("com.soldalin.party.ui.module.manager.ActivityIncomePresent$$Icepick.",
                    BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // With no saved state the method returns at once and leaves aId unchanged.
        if (state == null) {
            return;
        }
        target.aId = H.getString(state, "aId");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putString(state, "aId", target.aId);
    }
}
