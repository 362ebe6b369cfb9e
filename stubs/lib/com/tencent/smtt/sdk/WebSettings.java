// Stand-in for the X5/TBS WebSettings (com.tencent.tbs:tbssdk, see QbSdk): the settings the app
// makes, passed on to the system WebView's settings.
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setPluginState(PluginState state) {
        settings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    /**
     * Only ON here, unlike the SDK's, which, like Android's, also has ON_DEMAND and OFF.
     */
    public enum PluginState {
        ON
    }
}
