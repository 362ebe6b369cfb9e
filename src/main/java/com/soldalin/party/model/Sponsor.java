/*
 * Holds an activity organizer as parsed from server JSON.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * @Description: 主办方
 */

public class Sponsor extends BaseInfo implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("desc")
    public String desc;

    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("phone")
    public String phone;

    /**
     * With no SerializedName, Gson reads and writes this under the name isSelect.
     */
    public boolean isSelect;

}
