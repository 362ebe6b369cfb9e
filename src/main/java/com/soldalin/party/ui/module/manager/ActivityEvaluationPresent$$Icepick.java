/*
 * Saves and restores the id field of ActivityEvaluationPresent in a Bundle for Icepick, under the
 * key "id" with the helper's class-name prefix.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityEvaluationPresent$$Icepick<T extends ActivityEvaluationPresent>
        extends Injector.Object<T> {

    private static final Map<String, Bundler<?>> BUNDLERS =
            new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H =
            new Injector.Helper("com.soldalin.party.ui.module.manager.ActivityEvaluationPresent$$Icepick.",
                    BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // A null state means nothing was saved, so id keeps its field default of "0".
        if (state == null) {
            return;
        }
        // Restore reads id before calling super, and save writes it after super. Both use the same
        // "id" key.
        target.id = H.getString(state, "id");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putString(state, "id", target.id);
    }
}
