// Stand-in for the Aliyun Log Service Android SDK (aliyun-log-android-sdk, not served by any registry here):
// posts each log group, on its own thread, to <endpoint>/logstores/<logStore>?project=<project> as
// plain-HTTP JSON {"__logs__":[{key: value, ...}]}; answers onSuccess on HTTP 200, else onFailure.
// The log service itself can't be had here: the endpoint setting points at the server stand-in.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LOGClient {
    private final String endpoint;
    private final CredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public LOGClient(Context context, String endpoint, CredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        // The credential provider is stored but never read, so requests go out unsigned in this
        // stub, unlike the Log Service SDK, which signs each request with the provider's access
        // keys; the context argument is ignored too.
        this.credentialProvider = credentialProvider;
        this.conf = conf != null ? conf : new ClientConfiguration();
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) {
        JsonArray logs = new JsonArray();
        for (Log log : request.getLogGroup().getLogs()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : log.GetContent().entrySet()) o.addProperty(e.getKey(), e.getValue());
            logs.add(o);
        }
        JsonObject group = new JsonObject();
        group.add("__logs__", logs);
        byte[] body = group.toString().getBytes(StandardCharsets.UTF_8);
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(endpoint + "/logstores/" + URLEncoder.encode(request.getLogStore(), "UTF-8")
                        + "?project=" + URLEncoder.encode(request.getProject(), "UTF-8")).openConnection();
                c.setConnectTimeout(conf.getConnectionTimeout());
                c.setReadTimeout(conf.getSocketTimeout());
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) { out.write(body); }
                int code = c.getResponseCode();
                c.disconnect();
                if (callback == null) return;
                if (code == 200) callback.onSuccess(request, new PostLogResult());
                else callback.onFailure(request, new LogException("ServerException", "log service answered HTTP " + code, null));
            } catch (Exception e) {
                if (callback != null) callback.onFailure(request, new LogException("ClientException", String.valueOf(e), null));
            }
        }, "sls-post").start();
    }
}
