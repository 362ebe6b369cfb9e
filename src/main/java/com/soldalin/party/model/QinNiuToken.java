/*
 * Holds an upload token with its domain, its expiry and whether it is for private storage.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

/**
 * 七牛Token
 */
public class QinNiuToken
{
    /**
     * 是否是私有七牛
     */
    public boolean isPrivate;
    @SerializedName("domain")
    public String domain;
    @SerializedName("expired")
    public long expired;
    @SerializedName("token")
    public String token;

    /**
     * 是否已过期（或私有类型不符）
     */
    public boolean isTimeout(boolean isPrivate)
    {
        // expired is in seconds and is scaled to milliseconds, so expired 1000 makes the token
        // stale from clock 1000000 ms on. A mismatch in isPrivate also counts as timed out.
        return this.isPrivate != isPrivate || (System.currentTimeMillis() >= expired * 1000);
    }

}
