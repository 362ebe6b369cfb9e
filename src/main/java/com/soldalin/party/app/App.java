/*
 * Application entry that, on process start, publishes itself through a static field, installs the
 * log tree, hands itself to AppHolder, registers share-platform settings and sets up the SLS log
 * database. Push, statistics, crash reporting and X5 web setup run in initThirdLib only when the
 * stored privacy agreement flag is true. Because that method is public and returns early until
 * then, it can be called again after the user agrees.
 */
package com.soldalin.party.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import app.channel.ChannelUtil;
import app.data.UserSession;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.baidu.mobstat.StatService;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;
import com.soldalin.party.utils.logging.FilteredLogTree;
import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.base.PlatformConfig;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    private void initBugly() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = SystemUtils.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the process whose name equals the package name, or whose name cannot be read,
        // uploads crash reports; a process named the package plus ":remote" would not.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setAppChannel(SystemUtils.getLogTag());

        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.putUserData(this,"BuildTime", SystemUtils.getBuildTimeValue());
        // The user id is attached only when a session is logged in; otherwise reports carry none.
        if(UserSession.getInstance().isLoggedIn())
        {
            CrashReport.setUserId(UserSession.getInstance().getUser().uid);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 启用 MultiDex
        MultiDex.install(base);
    }

    public void initThirdLib() {
        if (!isAgreement()) {
            return;
        }
        String channelParams = ChannelUtil.getChannel(getApplicationContext());
        // The manifest meta-data wins unless it equals "default", the fallback passed for it; then
        // the ChannelUtil value is used, and an empty result becomes "studio1", e.g. no meta-data
        // and an empty channel gives "studio1".
        String metaChannel = SystemUtils.getMetaData("UMENG_CHANNEL", "default");
        Logger.debug("CHANNEL metaChannel: " + metaChannel + ", channelParams: " + channelParams);
        if (!"default".equals(metaChannel)) {
            channelParams = metaChannel;
        }
        if (TextUtils.isEmpty(channelParams)) {
            channelParams = "studio1";
        }
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        StatService.setAppChannel(this, channelParams, true);
        SystemUtils.debugTag = channelParams;

        initBugly();

        // X5 setup is asynchronous; the callback only logs whether view init succeeded.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.debug("initX5Environment is " + b);
            }
        });
    }


    /**
     * 是否已同意隐私政策，同意后才初始化三方库等部分操作
     */
    public boolean isAgreement() {
        return PreferencesHelper.getInstance().getBoolean("agreement_privacy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.plant(new FilteredLogTree());
        // AppHolder must receive the application before its component or context getters run.
        AppHolder.getInstance().setApplication(this);

        PlatformConfig weixinConfig = new PlatformConfig();
        weixinConfig.setAppId("YOUR_WECHAT_APP_ID");
        weixinConfig.setScope("snsapi_userinfo");
        PlatformConfig.register(Platform.WEIXIN, weixinConfig);

        PlatformConfig qqConfig = new PlatformConfig();
        qqConfig.setAppId("YOUR_QQ_APP_ID");
        PlatformConfig.register(Platform.QQ, qqConfig);

        PlatformConfig sinaConfig = new PlatformConfig();
        sinaConfig.setAppKey("YOUR_WEIBO_APP_KEY");
        sinaConfig.setRedirectUrl("http://www.eventhub.example");
        sinaConfig.setScope("all");
        PlatformConfig.register(Platform.SINA, sinaConfig);


        initThirdLib();
        //初始化阿里云sls日志服务
        try {
            // Any exception from setting up the SLS database is printed and swallowed, so startup
            // continues without it.
            SLSDatabaseManager.getInstance().setupDB(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
