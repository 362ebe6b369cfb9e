/*
 * Holds the list setup for a list screen to read when it builds its list, starting with refresh
 * and load-more on and Scene.DEFAULT.
 */
package com.soldalin.party.ui.listgroup;

import com.soldalin.party.ui.loading.Scene;

/**
 * How a list screen sets up its list, filled in by the screen's getStubId before the list layout
 * is inflated: pull-to-refresh and load-more (both on unless turned off) and the scene whose empty
 * page and load-more texts it uses.
 */
public class ListLayoutConfig {
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private Scene scene = Scene.DEFAULT;

    /**
     * Sets both flags at once; there is no setter for just one.
     */
    public void setRefreshAndLoadMore(boolean refreshEnabled, boolean loadMoreEnabled) {
        this.refreshEnabled = refreshEnabled;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * The scene given to setScene, or Scene.DEFAULT if none was set.
     */
    public Scene getStyle() {
        return scene;
    }
}
