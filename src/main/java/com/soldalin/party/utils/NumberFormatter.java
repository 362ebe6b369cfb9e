/*
 * Formats numbers as plain strings with a fixed number of decimals.
 */
package com.soldalin.party.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter {

    /**
     * format decimal
     * @param value
     * @param decimalCount
     * @return
     */
    public static String formatDecimal(double value,int decimalCount){
        // Locale.US fixes the decimal point as "." and grouping is off, so 1234.5 with two
        // decimals gives "1234.50". DecimalFormat rounds half-even, so 0.125 gives "0.12".
        NumberFormat numberFormat = DecimalFormat.getNumberInstance(Locale.US);
        // change decimal  format
        numberFormat.setGroupingUsed(false);
        numberFormat.setMinimumFractionDigits(decimalCount);
        numberFormat.setMaximumFractionDigits(decimalCount);
        return numberFormat.format(value);
    }

    public static String formatTwoDecimals(double value){
        return formatDecimal(value,2);
    }

    public static String formatNumberString(String value){
        try {
            // Null or empty input gives "", and text that does not parse is returned unchanged
            // after the exception is printed.
            return TextUtils.isEmpty(value)?"":formatTwoDecimals(Double.valueOf(value));
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

}
