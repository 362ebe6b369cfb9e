// Stand-in for the X5/TBS SslErrorHandler (com.tencent.tbs:tbssdk, see com.tencent.smtt.sdk.QbSdk):
// cancels the load on the system WebView's SSL error handler, as the client's default does.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
