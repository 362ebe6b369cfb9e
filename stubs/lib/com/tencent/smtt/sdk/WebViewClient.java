// Stand-in for the X5/TBS WebViewClient (com.tencent.tbs:tbssdk, see QbSdk): the callbacks the app
// overrides, called from the system WebView's client that WebView.setWebViewClient installs.
package com.tencent.smtt.sdk;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * Adapts the system WebView's client to the callbacks the app overrides: bridge builds a system
 * client that calls each overridden method with the owning X5 WebView in place of the system view,
 * wrapping the request, error, response and SSL handler in X5 types. Only these six callbacks are
 * forwarded; other system events reach no method here.
 */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request,
            com.tencent.smtt.export.external.interfaces.WebResourceError error) {
    }

    public void onReceivedHttpError(WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request,
            com.tencent.smtt.export.external.interfaces.WebResourceResponse errorResponse) {
    }

    public void onReceivedSslError(WebView view, com.tencent.smtt.export.external.interfaces.SslErrorHandler handler,
            com.tencent.smtt.export.external.interfaces.SslError error) {
        handler.cancel();
    }

    android.webkit.WebViewClient bridge(WebView owner) {
        return new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return WebViewClient.this.shouldOverrideUrlLoading(owner, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                WebViewClient.this.onPageFinished(owner, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                WebViewClient.this.onReceivedError(owner, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
                WebViewClient.this.onReceivedError(owner, x5Request(request), new com.tencent.smtt.export.external.interfaces.WebResourceError() {
                    @Override
                    public CharSequence getDescription() {
                        return error.getDescription();
                    }
                });
                // the system client's own handling: a main-frame error also comes to the older form
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                WebViewClient.this.onReceivedHttpError(owner, x5Request(request),
                        new com.tencent.smtt.export.external.interfaces.WebResourceResponse(errorResponse));
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                WebViewClient.this.onReceivedSslError(owner, handler::cancel, error::getPrimaryError);
            }
        };
    }

    private static com.tencent.smtt.export.external.interfaces.WebResourceRequest x5Request(WebResourceRequest request) {
        return new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
            @Override
            public android.net.Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }
        };
    }
}
