/*
 * A static map ties each Platform to the config object passed in. Each instance carries four
 * optional string values with plain getters and setters.
 */
package com.soldalin.socialshare.base;

import java.util.HashMap;
import java.util.Map;

/**
 * App credentials of each share platform, registered once at start-up and read by its handler.
 */
public class PlatformConfig {
    /**
     * The map holds the registered object itself, so setter calls made after register show through
     * getConfig.
     */
    private static final Map<Platform, PlatformConfig> CONFIGS = new HashMap<>();

    /**
     * Each value stays null until its setter is called; nothing here checks that any was set.
     */
    private String appId;
    private String appKey;
    private String scope;
    private String redirectUrl;

    /**
     * A later registration for the same platform replaces the earlier one.
     */
    public static void register(Platform platform, PlatformConfig config) {
        // HashMap also accepts a null platform as a key.
        CONFIGS.put(platform, config);
    }

    /**
     * Null when nothing was registered for the platform.
     */
    public static PlatformConfig getConfig(Platform platform) {
        return CONFIGS.get(platform);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
