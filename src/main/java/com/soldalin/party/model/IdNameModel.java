/*
 * Extends BaseInfo with an id and a name, each read from the JSON key of the same name.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class IdNameModel extends BaseInfo{

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;


}
