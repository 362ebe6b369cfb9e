/*
 * Process-wide holder for the Application, set by App.onCreate, and for the lazily built
 * AppComponent. Its string and context helpers read the stored application, so calling them before
 * setApplication throws NullPointerException.
 */
package com.soldalin.party.app;

import android.app.Application;
import android.content.Context;

public class AppHolder {
    private static volatile AppHolder instance = null;
    private AppComponent appComponent;
    private Application application;

    private AppHolder() {
    }

    /**
     * Double-checked locking; the volatile field lets a thread that skips the lock still see a
     * fully built holder.
     */
    public static AppHolder getInstance() {
        if (instance == null) {
            synchronized (AppHolder.class) {
                if (instance == null) {
                    instance = new AppHolder();
                }
            }
        }
        return instance;
    }

    public static String getString2(int resId) {
        return AppHolder.getInstance().getResourceString(resId);
    }

    private String getResourceString(int resId) {
        return application.getResources().getString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return AppHolder.getInstance().getAppContext().getResources().getString(resId, formatArgs);
    }

    public AppComponent getAppComponent() {
        // Built once from the application stored at first call and reused afterwards, even if
        // setApplication later changes it.
        if (appComponent == null) {
            appComponent = AppComponentImpl.builder()
                    .appModule(new AppModule(application))
                    .build();
        }
        return appComponent;
    }


    public Context getAppContext() {
        return application.getApplicationContext();
    }

    protected void setApplication(Application application) {
        this.application = application;
    }
}
