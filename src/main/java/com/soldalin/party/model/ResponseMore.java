/*
 * Extends Response with an extra payload of type M, read from the more key, next to the usual data
 * of type T.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class ResponseMore<T, M> extends Response<T>
{
    @SerializedName("more")
    public M more;

    public ResponseMore(int status, String msg, T data)
    {
        super(status, msg, data);
    }
}
