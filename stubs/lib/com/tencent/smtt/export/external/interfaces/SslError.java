// Stand-in for the X5/TBS SslError (com.tencent.tbs:tbssdk, see com.tencent.smtt.sdk.QbSdk): what the
// app reads of the system WebView's SSL error.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();
}
