/*
 * A LoadingHelper whose content and loading switches first tell the callback whether loading is
 * under way (false for content, true for loading) and then change the shown layout.
 */
package com.soldalin.party.ui.webgroup;

import com.soldalin.party.ui.loading.LoadingCallback;
import com.soldalin.party.ui.loading.LoadingHelper;

public class WebViewLoader extends LoadingHelper
{

    public WebViewLoader(Object target, LoadingCallback callback) {
        super(target, callback);
    }

    @Override
    public void showContent() {
        config.setLoading(false);
        layout.showContent();
    }

    @Override
    public void showLoading() {
        config.setLoading(true);
        layout.showLoading();
    }

}
