/*
 * Adds a server id to the shared fields of BaseListSelectModel.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag extends BaseListSelectModel implements Serializable {

    @SerializedName("id")
    public String id;

}
