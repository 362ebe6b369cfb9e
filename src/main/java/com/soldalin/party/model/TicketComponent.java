/*
 * Describes one ticket type offered for an activity: price, stock, purchase limit and check
 * setting. The int flags are read through the boolean helpers.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketComponent implements Serializable{

    /**
     * FREE is 1 and CHARGE is 0, the values of isFree.
     */
    public static final int FREE = 1;

    public static final int CHARGE = 0;

    /**
     * 0 不需要
     * 1 需要
     */
    public static final int NEED_CHECK = 1;

    public static final int NO_CHECK = 0;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("describe")
    public String describe;

    @SerializedName("price")
    public float price;

    /**
     * Defaults to FREE, so a payload without isFree reads as free.
     */
    @SerializedName("isFree")
    public int isFree = FREE;

    /**
     * Count chosen by the user, serialized under the short key sc.
     */
    @SerializedName("sc")
    public int selectCount;

    /**
     * 0  无限制
     * 具体数为限制多少张
     */
    @SerializedName("lNum")
    public int limitNum;

    @SerializedName("rNum")
    public int remainNum;

    @SerializedName("tNum")
    public int totalNum;

    @SerializedName("needCheck")
    public int needCheck;

    public boolean isFree(){
        return isFree == FREE;
    }

    /**
     * A limitNum of 0 means no limit; any positive value caps the count.
     */
    public boolean isLimitNum(){
        return limitNum > 0;
    }

    public boolean isNeedCheck(){
        return needCheck == NEED_CHECK;
    }
}
