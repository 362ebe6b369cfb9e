/*
 * Server reply describing area data, with its URL, a version string and an md5 value.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class AddressModel {
    @SerializedName("areaUrl")
    public String areaUrl;
    @SerializedName("areaVer")
    public String areaVer;

    @SerializedName("md5")
    public String md5;
}
