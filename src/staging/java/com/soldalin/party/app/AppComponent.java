package com.soldalin.party.app;

// Interim build scaffold: stands in for src/main/java/.../app/AppComponent.java, which injects every
// presenter and so compiles only with the screens (excluded from the build until then). Deleted then.
public interface AppComponent {
}
