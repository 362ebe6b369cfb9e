/*
 * Gson model that carries a single orderId string, read from the "orderId" key.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class SignCallback {

    @SerializedName("orderId")
    public String orderId;
}
