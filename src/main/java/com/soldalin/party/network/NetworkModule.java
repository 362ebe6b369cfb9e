/*
 * Each provide method builds one link of the chain and takes the earlier links as arguments. The
 * base URL, cache directory, debug flag and converter go into provideRetrofitClient together with
 * the client builder. The RetrofitClient it returns yields PartyService, and that service backs
 * PartyRepository. Nothing is cached here; every call builds a new object.
 */
package com.soldalin.party.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.network.converter.JsonConverterFactory;
import com.soldalin.party.utils.SystemUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Converter;

/**
 * Provides the network chain: base URL, HTTP cache, client, Retrofit and the repository over it.
 */
public class NetworkModule {

    /**
     * The app server's address is the base_url setting.
     */
    public String provideBaseUrl() {
        return AppHolder.getString2(R.string.base_url);
    }

    public File provideCacheFile(Context context) {
        return new File(context.getCacheDir(), "http-cache");
    }

    public Boolean provideDebugFlag() {
        // True when the installed app carries FLAG_DEBUGGABLE, which turns on request logging in
        // RetrofitClient.
        return (AppHolder.getInstance().getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Converter.Factory provideConverterFactory() {
        return JsonConverterFactory.createDefault();
    }

    /**
     * Every form POST carries the client, the app version and, when logged in, the user's token.
     */
    public RetrofitClient.RetrofitClientBuilder provideHttpClientBuilder() {
        // The token is added through the provider callback, which reads UserSession when it runs
        // and adds nothing for a logged-out user.
        CommonParamsInterceptor interceptor = new CommonParamsInterceptor.Builder()
                .addFormParam("client", "android")
                .addFormParam("version", SystemUtils.getVersionName())
                .setProvider(params -> {
                    if (UserSession.getInstance().isLoggedIn()) {
                        params.put("token", UserSession.getInstance().getUser().token);
                    }
                })
                .build();
        // Connecting waits up to 15 seconds and reading up to 30. The common-params interceptor
        // goes in here, before any interceptor that RetrofitClient adds.
        return new RetrofitClient.RetrofitClientBuilder(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor));
    }

    public RetrofitClient provideRetrofitClient(String baseUrl, File cacheFile, Boolean debug,
                                                Converter.Factory converterFactory,
                                                RetrofitClient.RetrofitClientBuilder builder) {
        return builder.baseUrl(baseUrl).cacheFile(cacheFile).debug(debug).converterFactory(converterFactory).build();
    }

    public PartyService provideApiClient(RetrofitClient client) {
        return client.create(PartyService.class);
    }

    public PartyRepository provideApiService(PartyService api) {
        return new PartyRepository(api);
    }
}
