/*
 * Supplies Retrofit with Gson-based JSON converters. For each request or response type Retrofit
 * asks about, it looks up a Gson TypeAdapter for that exact type and wraps it in a request or
 * response converter. All converters share the factory's single Gson instance. Instances come only
 * from the two static factories, and the constructor rejects a null Gson.
 */
package com.soldalin.party.network.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static JsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    private JsonConverterFactory(Gson gson) {
        if (gson != null) {
            this.gson = gson;
            return;
        }
        // Because this throws, a bad setup fails when the factory is created rather than at the
        // first conversion.
        throw new NullPointerException("gson == null");
    }

    /**
     * The annotations are not consulted, so every body type is converted as JSON.
     */
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }

    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }
}
