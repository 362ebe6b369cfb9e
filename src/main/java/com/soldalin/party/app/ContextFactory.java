/*
 * Supplies the application Context from an AppModule whenever injection code calls get.
 */
package com.soldalin.party.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<Context> create(AppModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        // A null context throws NullPointerException with this message rather than being injected.
        return Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
