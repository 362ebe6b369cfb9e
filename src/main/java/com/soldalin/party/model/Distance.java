/*
 * Adds a string id, read from the JSON key "id", to BaseListSelectModel.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

/**
 * 距离
 */
public class Distance extends BaseListSelectModel{

    @SerializedName("id")
    public String id;
}
