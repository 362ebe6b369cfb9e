/*
 * Turns the server's withdrawal amount and fee rate into display strings: a percentage, a fee, and
 * the amount left after the fee.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.utils.NumberFormatter;

public class WithdrawalsInfo {

	
	@SerializedName("withdrawals")
	public double withdrawals;
	@SerializedName("payeeName")
	public String payeeName;
	@SerializedName("code")
	public String code;
	@SerializedName("serviceCharge")
	public double serviceCharge;//手续费
	@SerializedName("payHint")
	public String payHint;

	public String getWithdrawals() {
		return NumberFormatter.formatTwoDecimals(withdrawals);
	}


	public String getServiceCharge() {
		// serviceCharge is a fraction, so 0.006 becomes 0.60%.
		return String.format("%.2f",serviceCharge*100)+"%";
	}


	public String getMaxCounterFee() {
		return getCounterFee(withdrawals);
	}

	public String getCounterFee(double num){
        double fee = serviceCharge*num;
        double actualFee = fee;
        if (serviceCharge*num < 1){//手续费最低1元
			// A fee below 1 is rounded up: rate 0.006 on 100 gives 0.6, shown as 1. A fee of
			// exactly 0 stays 0.
			actualFee = Math.ceil(fee);
        } else {
			actualFee = fee;
		}
		return NumberFormatter.formatTwoDecimals(actualFee);
	}


	public String getMaxActualMoney() {
		// Parses the formatted fee back to a number, so 100 with a fee of 1.00 leaves 99. Amounts
		// under 1 give 0.
		double maxActualMoney = withdrawals < 1?0:withdrawals - Double.valueOf(getMaxCounterFee());
		return NumberFormatter.formatTwoDecimals(maxActualMoney);
	}

}
