/*
 * Generic Gson envelope for every server reply, with helpers that test for success and for an
 * empty payload.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

/**
 * The server's envelope: a status code (1 is success), a message and the payload.
 */
public class Response<T> extends BaseInfo {
    @SerializedName("status")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    public Response(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        // Only 1 counts as success; 0, negative values and every other code fail.
        return code == 1;
    }

    /**
     * No payload, an empty collection or an empty ListData counts as an empty list.
     */
    public boolean isListEmpty() {
        if (data instanceof Collection)
            return ((Collection<?>) data).isEmpty();
        if (data instanceof ListData)
            return ((ListData<?>) data).isListEmpty();
        // Any other non-null payload, even an empty string, counts as not empty.
        return data == null;
    }
}
