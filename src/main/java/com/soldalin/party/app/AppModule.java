/*
 * Wraps the Application so injection code gets its application Context from provideContext.
 */
package com.soldalin.party.app;

import android.app.Application;
import android.content.Context;

public class AppModule {
    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Context provideContext() {
        return application.getApplicationContext();
    }
}
