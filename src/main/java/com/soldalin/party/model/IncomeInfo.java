/*
 * Income amounts received as doubles and returned as two-decimal strings through NumberFormatter.
 * getHasSettle reads settled, and getStaySettle reads settlement.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.utils.NumberFormatter;

public class IncomeInfo {
    @SerializedName("balance")
    public double balance;
    @SerializedName("settled")
    public double settled;
    @SerializedName("settlement")
    public double settlement;

    public String getBalance() {
        return NumberFormatter.formatTwoDecimals(balance);
    }

    public String getHasSettle() {
        return NumberFormatter.formatTwoDecimals(settled);
    }

    public String getStaySettle() {
        return NumberFormatter.formatTwoDecimals(settlement);
    }
}
