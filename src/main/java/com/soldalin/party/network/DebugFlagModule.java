/*
 * Dagger factory for the debug flag. Each get reads NetworkModule.provideDebugFlag again, boxed as
 * a Boolean, and checkNotNull rejects a null value.
 */
package com.soldalin.party.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DebugFlagModule implements Factory<Boolean> {
    private final NetworkModule module;

    public DebugFlagModule(NetworkModule module) {
        this.module = module;
    }

    public static Factory<Boolean> create(NetworkModule module) {
        return new DebugFlagModule(module);
    }

    @Override
    public Boolean get() {
        return Preconditions.checkNotNull(module.provideDebugFlag(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
