package app.data;

import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.d_2;
import com.aliyun.sls.android.sdk.k.b_2;
import com.google.gson.Gson;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;

public class LogUploader {

    private d_2 client;
    private String endpoint = "http://cn-qingdao.log.aliyuncs.com";
    private String project = "huodongju";
    private String logStore = "hdj_log";
    private String imei;

    // 单例
    private static volatile LogUploader instance;

    /**
     * 获取单例对象
     */
    public static LogUploader getInstance() {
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

        com.aliyun.sls.android.sdk.j.i.d_2 credentials = new com.aliyun.sls.android.sdk.j.i.d_2("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        conf.l(15 * 1000); // 设置连接超时
        conf.o(15 * 1000); // 设置socket超时
        conf.m(5); // 设置最大并发请求数
        conf.n(2); // 设置失败请求重试次数
        conf.j(true);
        conf.k(ClientConfiguration.NetworkPolicy.WIFI_ONLY); // 仅在WIFI下上传

        this.client = new d_2(AppHolder.getInstance().getAppContext(), this.endpoint, credentials, conf);
        this.imei = PreferencesHelper.getInstance().getString("android_imei");
        if (TextUtils.isEmpty(imei)) {
            this.imei = "0";
        }
    }

    /**
     * 上传日志
     */
    private void upload(b_2 logGroup) {
        try {
            // 这里设置上传的targetProject和logstore
            com.aliyun.sls.android.sdk.l.b_2 loggrop = new com.aliyun.sls.android.sdk.l.b_2(project, this.logStore, logGroup);
            this.client.f(loggrop, new com.aliyun.sls.android.sdk.j.j.a<com.aliyun.sls.android.sdk.l.b_2, com.aliyun.sls.android.sdk.m.b_2>() {
                @Override
                public void a(com.aliyun.sls.android.sdk.l.b_2 request, LogException exception) {
                    Logger.debug("upload fail: " + exception.getErrorMessage());
                }

                @Override
                public void b(com.aliyun.sls.android.sdk.l.b_2 request, com.aliyun.sls.android.sdk.m.b_2 result) {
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

    public void logEventDetailed(String event, String event_value, String params) {

        b_2 logGroup = new b_2();
        com.aliyun.sls.android.sdk.k.a content = new com.aliyun.sls.android.sdk.k.a();
        content.b("e", event);  //事件ID
        if (!TextUtils.isEmpty(event_value))
            content.b("ev", event_value);  //事件值

        content.b("uid", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().uid : "0");  //用户ID
        content.b("ct", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().journalCt: "0");
        content.b("fu", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().uid : "0");

        content.b("cid", this.imei); //android_imei
        content.b("wxscene", SystemUtils.getLogTag());
        content.b("v", SystemUtils.getVersionName());  //版本

        content.b("useragent", Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE ); //设备|型号|系统版本
        content.b("gameid", "android_hdj");  //具体是哪个项目

        content.b("p", params);  //扩展字段
        Logger.debug("log: " + new Gson().toJson(content.a()));


        logGroup.b(content);
        upload(logGroup);
    }
 }
