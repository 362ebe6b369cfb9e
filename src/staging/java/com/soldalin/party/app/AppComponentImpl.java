package com.soldalin.party.app;

// Interim build scaffold: stands in for src/main/java/.../app/AppComponentImpl.java until the screens
// compile (see AppComponent.java beside this file). Deleted then.
public final class AppComponentImpl implements AppComponent {
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public static final class AppComponentBuilder {
        public AppComponentBuilder appModule(Object appModule) {
            return this;
        }

        public AppComponent build() {
            return new AppComponentImpl();
        }
    }
}
