// Stand-in for the X5/TBS WebResourceRequest (com.tencent.tbs:tbssdk, see com.tencent.smtt.sdk.QbSdk):
// what the app reads of the system WebView's request.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
