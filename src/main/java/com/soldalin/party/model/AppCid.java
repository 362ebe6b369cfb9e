/*
 * Gson wrapper holding a single cid string.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class AppCid {

    @SerializedName("cid")
    public String cid;

}
