/*
 * Holds a refund reason's id and name from the server, plus a selection flag that starts false.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 退款原因
 */
public class RefundReason implements Serializable
{

    @SerializedName("id")
    public String id; // 原因ID
    @SerializedName("name")
    public String name; // 原因名称

    public boolean isSelect;
}
