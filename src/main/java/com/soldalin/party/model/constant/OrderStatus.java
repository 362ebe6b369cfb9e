/*
 * Defines order states by integer code and converts codes back to constants. It also styles a
 * TextView as a rounded badge whose label and background colour follow the order's state.
 */
package com.soldalin.party.model.constant;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.soldalin.party.R;

public enum  OrderStatus {
    OUT_TICKET(0), ALREADY_OUT(1),ALREADY_REFUND(2);
    int value;
    OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes fall back to OUT_TICKET, so the result is never null; for example, 7 yields
     * OUT_TICKET.
     */
    public static OrderStatus getStatus(int value){
        if (value == OUT_TICKET.getValue()){
            return OUT_TICKET;
        }else if(value==ALREADY_OUT.getValue()){
            return ALREADY_OUT;
        }else if(value==ALREADY_REFUND.getValue()){
            return ALREADY_REFUND;
        }
        return OUT_TICKET;
    }

    /**
     * Any status other than 1 or 2 is shown with the out-ticket text and the bgFFA300 colour,
     * including unknown codes.
     */
    public static void setTextStyle(Context context, TextView forTv, int status) {
        int stringId;
        int colorId;
        if (status == ALREADY_OUT.getValue()) {
            stringId = R.string.my_order_already_out;
            colorId = R.color.text1EBC21;
        } else if (status == ALREADY_REFUND.getValue()) {
            stringId = R.string.my_order_already_refund;
            colorId = R.color.bgA7A9AD;
        } else {
            stringId = R.string.my_order_out_ticket;
            colorId = R.color.bgFFA300;
        }
        // Builds a new drawable on each call so no two views share one background. The radius of 4
        // is in pixels, as GradientDrawable takes it.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(4);
        myGrad.setColor(context.getResources().getColor(colorId));
        forTv.setBackgroundDrawable(myGrad);
        forTv.setText(stringId);
    }
}
