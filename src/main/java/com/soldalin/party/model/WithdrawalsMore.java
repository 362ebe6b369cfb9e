/*
 * Carries a withdrawal amount and its fee as plain JSON-mapped numbers.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawalsMore {

    @SerializedName("withdrawals")
    public double withdrawals;
    @SerializedName("counterFee")
    public double counterFee;
}
