/*
 * Serializes one value into a JSON request body. The type adapter writes through a Gson JsonWriter
 * into an in-memory okio buffer, encoding text as UTF-8. The buffered bytes then become a body
 * tagged application/json with a UTF-8 charset.
 */
package com.soldalin.party.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    JsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), UTF8_CHARSET);
        JsonWriter newJsonWriter = this.gson.newJsonWriter(outputStreamWriter);
        this.typeAdapter.write(newJsonWriter, value);
        // Closing the writer also closes the OutputStreamWriter, which flushes its pending
        // characters into the buffer. Without this, reading the buffer first could give a
        // truncated or empty body.
        newJsonWriter.close();
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
