/*
 * Sign-up field lists from the server, split into required and custom EnrollTypeItem entries.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnrollMsg {

    @SerializedName("required")
    public List<EnrollTypeItem> required;

    @SerializedName("custom")
    public List<EnrollTypeItem> custom;

}
