/*
 * Gson model that pairs a bank id with its display name, both as strings.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class BankCard {
    // 银行卡ID
    @SerializedName("bankId")
    public String bankId;
    // 银行卡名称
    @SerializedName("bankName")
    public String bankName;
}
