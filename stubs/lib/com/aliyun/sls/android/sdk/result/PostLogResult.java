// Stand-in for the Aliyun Log Service Android SDK (aliyun-log-android-sdk, not served by any registry here):
// the answer to a successful PostLogRequest.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
