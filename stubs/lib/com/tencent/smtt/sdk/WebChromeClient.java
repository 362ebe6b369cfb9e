// Stand-in for the X5/TBS WebChromeClient (com.tencent.tbs:tbssdk, see QbSdk): the callback the app
// overrides, called from the system WebView's chrome client that WebView.setWebChromeClient installs.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    android.webkit.WebChromeClient bridge(WebView owner) {
        return new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                WebChromeClient.this.onReceivedTitle(owner, title);
            }
        };
    }
}
