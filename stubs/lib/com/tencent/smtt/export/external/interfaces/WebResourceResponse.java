// Stand-in for the X5/TBS WebResourceResponse (com.tencent.tbs:tbssdk, see com.tencent.smtt.sdk.QbSdk):
// what the app reads of the system WebView's error response.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse response;

    public WebResourceResponse(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    public InputStream getData() {
        return response.getData();
    }
}
