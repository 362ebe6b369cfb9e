// Stand-in for the X5/TBS WebResourceError (com.tencent.tbs:tbssdk, see com.tencent.smtt.sdk.QbSdk):
// what the app reads of the system WebView's load error.
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract CharSequence getDescription();
}
