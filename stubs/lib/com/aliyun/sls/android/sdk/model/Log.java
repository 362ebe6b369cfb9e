// Stand-in for the Aliyun Log Service Android SDK (aliyun-log-android-sdk, not served by any registry here):
// one log entry: its key/value contents in the order given.
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void PutContent(String key, String value) {
        content.put(key, value == null ? "" : value);
    }

    public Map<String, String> GetContent() {
        return content;
    }
}
