/*
 * Adds shared form parameters to outgoing OkHttp requests before they move on down the interceptor
 * chain. intercept copies the request into a builder and folds in any extra headers and query
 * pairs. For a POST whose body is URL-encoded form data, it then rebuilds the body as the original
 * text followed by the shared pairs. Those pairs come from a ParamsProvider callback and from a
 * fixed map, both read on every qualifying request. The nested Builder fills them and is the only
 * way to get an instance.
 */
package com.soldalin.party.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 为请求追加公共的 header、query 参数，并为 POST 表单请求追加公共 form 参数
 */
public class CommonParamsInterceptor implements Interceptor {

    /**
     * Optional callback, read once per qualifying form POST; its entries go into the form ahead of
     * the fixed formParams entries.
     */
    ParamsProvider provider;
    /**
     * Extra pairs for the URL query string. HashMap has no fixed iteration order, so the order of
     * added pairs, here and in the maps below, is not guaranteed.
     */
    Map<String, String> queryParams = new HashMap<>();
    Map<String, String> formParams = new HashMap<>();
    Map<String, String> headers = new HashMap<>();
    /**
     * Raw header lines of the form "Name: value", passed to Headers.Builder.add(String), which
     * splits each line at its first colon and throws if there is none.
     */
    List<String> headerLines = new ArrayList<>();

    /**
     * Turns a body into text by writing it into an in-memory Okio buffer and reading it back as
     * UTF-8. A null body gives "", and an IOException from writeTo gives a fixed message text
     * instead of propagating. Example: a FormBody holding a=1 and b=2 reads back as "a=1&b=2".
     */
    private static String bodyToString(final RequestBody body) {
        try {
            final Buffer buffer = new Buffer();
            if (body != null)
                body.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Gives true only for a non-null request whose method is exactly "POST" and whose body
     * declares a media type with subtype x-www-form-urlencoded. Example:
     * "application/x-www-form-urlencoded; charset=UTF-8" passes, while "application/json" or a
     * body with no content type does not.
     */
    private boolean isFormPost(Request request) {
        if (request == null)
            return false;
        if (!TextUtils.equals(request.method(), "POST"))
            return false;
        RequestBody body = request.body();
        if (body == null)
            return false;
        MediaType type = body.contentType();
        if (type == null)
            return false;
        if (!TextUtils.equals(type.subtype(), "x-www-form-urlencoded"))
            return false;
        return true;
    }

    /**
     * Appends each pair, sets the rebuilt URL on the request builder and returns the request built
     * from it, with every change made to requestBuilder so far. An empty map returns null, so the
     * caller calls this only when the map has entries.
     */
    private Request applyQueryParams(HttpUrl.Builder httpBuilder, Request.Builder requestBuilder, Map<String, String> params) {
        if (params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            HttpUrl httpUrl = httpBuilder.build();
            requestBuilder.url(httpUrl);
            return requestBuilder.build();
        }
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        Headers.Builder headersBuilder = originalRequest.headers().newBuilder();
        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        if (headerLines.size() > 0) {
            for (String headerline : headerLines) {
                headersBuilder.add(headerline);
            }
            requestBuilder.headers(headersBuilder.build());
        }

        if (queryParams.size() > 0) {
            HttpUrl.Builder httpBuilder = originalRequest.url().newBuilder();
            // The reassignment means the form check and body read below see the request with its
            // new URL.
            originalRequest = applyQueryParams(httpBuilder, requestBuilder, queryParams);
        }

        // This runs only when formParams has entries, so provider values are never added on their
        // own.
        if (formParams.size() > 0 && isFormPost(originalRequest)) {
            FormBody.Builder newFormBody = new FormBody.Builder();

            //按照provider，formbody新增handler，target是formbody的新增参数
            if (provider != null) {
                // A fresh map per request, so entries the provider wrote for one call do not carry
                // into the next.
                Map<String, String> paramsMap = new HashMap<>();
                provider.fillParams(paramsMap);
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    newFormBody.add(entry.getKey(), entry.getValue());
                }
            }
            //interceptor内，是按照builder的逻辑新增的参数
            for (Map.Entry<String, String> entry : formParams.entrySet()) {
                newFormBody.add(entry.getKey(), entry.getValue());
            }
            FormBody formBody = newFormBody.build();
            String postBodyString = bodyToString(originalRequest.body());
            // Joins the original text and the new pairs with "&" unless the original is empty.
            // Example: original "a=1" with formParams {v=2} gives "a=1&v=2", and an empty original
            // gives "v=2". A key present in both is sent twice.
            postBodyString += ((postBodyString.length() > 0) ? "&" : "") + bodyToString(formBody);
            // post() replaces the body, and the content type is always URL-encoded form with a
            // UTF-8 charset.
            requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString));
        }
        return chain.proceed(requestBuilder.build());
    }

    //提供额外表单参数的回调
    public interface ParamsProvider {
        /**
         * Called with an empty map on each qualifying request; whatever it puts in is added to the
         * form body.
         */
        void fillParams(Map<String, String> targetMap);
    }


    /**
     * Sets only form pairs and the provider. build hands back the same instance each time, so
     * calls made after build still change that interceptor.
     */
    public static class Builder {

        CommonParamsInterceptor interceptor;

        public Builder() {
            interceptor = new CommonParamsInterceptor();
        }

        /**
         * put replaces any earlier value for the key, so the last call for a key wins.
         */
        public Builder addFormParam(String key, String value) {
            interceptor.formParams.put(key, value);
            return this;
        }

        public Builder setProvider(ParamsProvider provider) {
            interceptor.provider = provider;
            return this;
        }

        public CommonParamsInterceptor build() {
            return interceptor;
        }
    }


    /**
     * Private, so instances come only from Builder.
     */
    private CommonParamsInterceptor() {

    }
}
