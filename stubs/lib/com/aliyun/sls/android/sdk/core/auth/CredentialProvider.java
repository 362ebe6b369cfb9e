// Stand-in for the Aliyun Log Service Android SDK (aliyun-log-android-sdk, not served by any registry here):
// the source of the keys a client signs with.
package com.aliyun.sls.android.sdk.core.auth;

public abstract class CredentialProvider {
}
