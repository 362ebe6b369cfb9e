/*
 * Turns a response body into a value of the target type. The whole body is read into memory and
 * decoded as text, using the charset named in its Content-Type or UTF-8 when none is given. The
 * text is then parsed by the Gson type adapter. A parse failure is rethrown as
 * JsonSyntaxException.
 */
package com.soldalin.party.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> typeAdapter;

    JsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.typeAdapter = typeAdapter;
    }

    public T convert(ResponseBody responseBody) throws IOException {
        Charset charset;
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE bytes makes the source load the entire body, so buffer() holds
        // all of it before decoding.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset utf8 = Charset.forName("UTF8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF8"));
        } else {
            charset = utf8;
        }
        String json = buffer.readString(charset);
        try {
            return this.typeAdapter.fromJson(json);
        } catch (Exception e) {
            // Body that does not parse as the target type is reported as an error.
            throw new JsonSyntaxException("Response body does not match the expected type", e);
        } finally {
            // Closing in finally releases the body whether fromJson returns or throws.
            responseBody.close();
        }
    }
}
