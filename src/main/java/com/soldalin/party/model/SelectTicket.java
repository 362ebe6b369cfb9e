/*
 * Serializable ticket choice read by Gson. The short keys lNum, sc and rNum map to limitNum,
 * selectCount and remainNum, and the empty constructor allows plain construction.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelectTicket implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("lNum")
    public int limitNum;
    @SerializedName("sc")
    public int selectCount;
    @SerializedName("price")
    public float price;
    @SerializedName("name")
    public String name;

    /** 剩余票数 */
    @SerializedName("rNum")
    public int remainNum;

    public SelectTicket() {
    }
}
