/*
 * Gson wrapper holding a single lastTime string.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class CacheMore {
    @SerializedName("lastTime")
    public String lastTime;
}
