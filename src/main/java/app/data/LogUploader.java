/*
 * Builds analytics events and posts them asynchronously to a remote log store through one shared
 * LOGClient. getInstance lazily creates the single instance, whose constructor configures the
 * client and reads the stored device ID once. logEvent and logEventDetailed then build a one-entry
 * LogGroup from the event, the current UserSession, and device and version data, and pass it to
 * upload. Upload results are only written to the debug log, so callers never learn whether an
 * event was delivered.
 */
package app.data;

import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.google.gson.Gson;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;

public class LogUploader {

    private LOGClient client;
    /**
     * Field initializers run before the constructor body, so this resource value is already set
     * when the client below is built.
     */
    private String endpoint = AppHolder.getString2(R.string.log_endpoint);
    private String project = "huodongju";
    private String logStore = "hdj_log";
    private String imei;

    // 单例
    private static volatile LogUploader instance;

    /**
     * 获取单例对象
     */
    public static LogUploader getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check skip the lock
        // once the instance exists. The second check stops two threads that both saw null from
        // each building a client.
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    private LogUploader() {

        com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider credentials = new com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 设置连接超时
        conf.setSocketTimeout(15 * 1000); // 设置socket超时
        conf.setMaxConcurrentRequest(5); // 设置最大并发请求数
        conf.setMaxErrorRetry(2); // 设置失败请求重试次数
        conf.setCachable(true);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WIFI_ONLY); // 仅在WIFI下上传

        this.client = new LOGClient(AppHolder.getInstance().getAppContext(), this.endpoint, credentials, conf);
        // Read only once per instance, so later changes to the stored value are not picked up. A
        // null or empty value becomes "0".
        this.imei = PreferencesHelper.getInstance().getString("android_imei");
        if (TextUtils.isEmpty(imei)) {
            this.imei = "0";
        }
    }

    /**
     * 上传日志
     */
    private void upload(LogGroup logGroup) {
        // Errors thrown while building or queuing the request are only printed. Delivery errors
        // arrive later in onFailure instead.
        try {
            // 这里设置上传的targetProject和logstore
            com.aliyun.sls.android.sdk.request.PostLogRequest postLogRequest = new com.aliyun.sls.android.sdk.request.PostLogRequest(project, this.logStore, logGroup);
            this.client.asyncPostLog(postLogRequest, new com.aliyun.sls.android.sdk.core.callback.CompletedCallback<com.aliyun.sls.android.sdk.request.PostLogRequest, com.aliyun.sls.android.sdk.result.PostLogResult>() {
                @Override
                public void onFailure(com.aliyun.sls.android.sdk.request.PostLogRequest request, LogException exception) {
                    Logger.debug("upload fail: " + exception.getErrorMessage());
                }

                @Override
                public void onSuccess(com.aliyun.sls.android.sdk.request.PostLogRequest request, com.aliyun.sls.android.sdk.result.PostLogResult result) {
                    Logger.debug("upload success");

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void logEvent(String event, String params){
        this.logEventDetailed(event, "", params);
    }

    /**
     * A null or empty eventValue leaves out the "ev" key entirely, which is what logEvent gets by
     * passing "". With no logged-in user, uid, ct and fu are all "0".
     */
    public void logEventDetailed(String event, String eventValue, String params) {

        LogGroup logGroup = new LogGroup();
        com.aliyun.sls.android.sdk.model.Log content = new com.aliyun.sls.android.sdk.model.Log();
        content.PutContent("e", event);  //事件ID
        if (!TextUtils.isEmpty(eventValue))
            content.PutContent("ev", eventValue);  //事件值

        content.PutContent("uid", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().uid : "0");  //用户ID
        content.PutContent("ct", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().createTime: "0");
        content.PutContent("fu", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().uid : "0");

        content.PutContent("cid", this.imei); //android_imei
        content.PutContent("wxscene", SystemUtils.getLogTag());
        content.PutContent("v", SystemUtils.getVersionName());  //版本

        // For example, manufacturer M, model X and release 9 give "M|X|9".
        content.PutContent("useragent", Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE ); //设备|型号|系统版本
        content.PutContent("gameid", "android_hdj");  //具体是哪个项目

        content.PutContent("p", params);  //扩展字段
        // The content map is serialized here only for debug output and does not change what is
        // sent.
        Logger.debug("log: " + new Gson().toJson(content.GetContent()));


        logGroup.PutLog(content);
        upload(logGroup);
    }
 }
