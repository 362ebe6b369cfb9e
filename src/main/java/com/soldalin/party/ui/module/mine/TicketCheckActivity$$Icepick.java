/*
 * Saves and restores TicketCheckActivity's currentTabPos in the instance-state Bundle, chaining to
 * the base activity's bundler for inherited state.
 */
package com.soldalin.party.ui.module.mine;

import android.os.Bundle;

import com.soldalin.party.ui.module.base.BaseActivity$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TicketCheckActivity$$Icepick<T extends TicketCheckActivity> extends BaseActivity$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.soldalin.party.ui.module.mine.TicketCheckActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null bundle skips both this field and the superclass restore.
        if (state == null) {
            return;
        }
        target.currentTabPos = H.getInt(state, "currentTabPos");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putInt(state, "currentTabPos", target.currentTabPos);
    }
}
