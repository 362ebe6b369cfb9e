/*
 * Gson model of a WeChat Pay order; each field takes its value from the JSON key named in its
 * SerializedName.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay order: the app's order number plus the prepay parameters that the server signed.
 */
public class OrderWechat
{
    /**
     * The JSON key is orderNo but the field is named orderId, as in OrderAlipay.
     */
    @SerializedName("orderNo")
    public String orderId;

    @SerializedName("noncestr")
    public String noncestr;

    @SerializedName("prepayid")
    public String prepayid;

    @SerializedName("timestamp")
    public String timestamp;

    /**
     * The JSON key is a Java keyword, so the field is named packageName.
     */
    @SerializedName("package")
    public String packageName;

    @SerializedName("partnerid")
    public String partnerid;

    @SerializedName("sign")
    public String sign;
}
