/*
 * Gson holder for an order's info string, with the JSON key orderNo read into orderId.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class OrderAlipay
{
    @SerializedName("orderInfo")
    public String orderInfo;
    @SerializedName("orderNo")
    public String orderId;
}
