/*
 * Wraps a Retrofit instance built over OkHttp with the app's converter and the RxJava call
 * adapter, so service methods can return Observables; create turns a service interface into its
 * implementation. RetrofitClientBuilder gathers the settings and applies them to the OkHttp
 * builder only in build.
 */
package com.soldalin.party.network;

import com.soldalin.party.utils.Logger;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The Retrofit instance the app's services are created from.
 */
public class RetrofitClient {
    private final Retrofit retrofit;

    private RetrofitClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static class RetrofitClientBuilder {
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes of HTTP cache.
         */
        private static final long CACHE_SIZE = 10 * 1024 * 1024;
        private final OkHttpClient.Builder httpClient;
        private String baseUrl;
        private File cacheFile;
        private boolean debug;
        private Converter.Factory converterFactory;

        public RetrofitClientBuilder(OkHttpClient.Builder httpClient) {
            this.httpClient = httpClient;
        }

        public RetrofitClientBuilder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public RetrofitClientBuilder cacheFile(File cacheFile) {
            this.cacheFile = cacheFile;
            return this;
        }

        public RetrofitClientBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public RetrofitClientBuilder converterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        /**
         * A debug build logs each request's method and URL.
         */
        public RetrofitClient build() {
            // build changes the OkHttp builder it was given, so a second build on the same
            // RetrofitClientBuilder would add another logging interceptor.
            if (cacheFile != null) {
                // Without a cache file the client runs with no HTTP cache.
                httpClient.cache(new Cache(cacheFile, CACHE_SIZE));
            }
            if (debug) {
                // This interceptor is added after the ones already on the builder. It therefore
                // runs after them and logs each request as they left it.
                httpClient.addInterceptor(chain -> {
                    Logger.debug("%s %s", chain.request().method(), chain.request().url());
                    return chain.proceed(chain.request());
                });
            }
            // baseUrl must be set and, as Retrofit requires, end in a slash, or this build throws.
            return new RetrofitClient(new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient.build())
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build());
        }
    }
}
