// Stand-in for the Aliyun Log Service Android SDK (aliyun-log-android-sdk, not served by any registry here):
// the client settings; kept as given.
package com.aliyun.sls.android.sdk;

/**
 * Stores each setting as given and hands it back; defaults are 15-second connection and socket
 * timeouts, five concurrent requests, two retries.
 */
public class ClientConfiguration {
    public enum NetworkPolicy { WWAN_OR_WIFI, WIFI_ONLY }

    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 15 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;
    private boolean cachable;
    private NetworkPolicy connectType = NetworkPolicy.WWAN_OR_WIFI;

    public int getConnectionTimeout() { return connectionTimeout; }
    public void setConnectionTimeout(int millis) { connectionTimeout = millis; }
    public int getSocketTimeout() { return socketTimeout; }
    public void setSocketTimeout(int millis) { socketTimeout = millis; }
    public int getMaxConcurrentRequest() { return maxConcurrentRequest; }
    public void setMaxConcurrentRequest(int count) { maxConcurrentRequest = count; }
    public int getMaxErrorRetry() { return maxErrorRetry; }
    public void setMaxErrorRetry(int count) { maxErrorRetry = count; }
    public boolean getCachable() { return cachable; }
    public void setCachable(boolean cachable) { this.cachable = cachable; }
    public NetworkPolicy getConnectType() { return connectType; }
    public void setConnectType(NetworkPolicy policy) { connectType = policy; }
}
