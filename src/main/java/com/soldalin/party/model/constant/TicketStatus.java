/*
 * Defines ticket states by integer code and tells which states keep a ticket in the list. It also
 * styles a TextView as a rounded badge. setTextStyle picks a label string and a colour from the
 * status, and in the effective or unknown case also from whether the ticket has expired. It then
 * paints a new rounded drawable behind the text.
 */
package com.soldalin.party.model.constant;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.soldalin.party.R;

public enum TicketStatus {
    CHECKING(0), EFFECTIVE(1), USED(2),CHECK_FAIL(3),REFUNDING(4),REFUNDED(5),AUTO_VALIDATE(6);
    int value;

    TicketStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * True only for effective, checking and refunding tickets; used, failed, refunded and
     * auto-validated codes give false. For example, 2 gives false and 4 gives true.
     */
    public static boolean isTicketListEnable( int status)
    {
        return status==TicketStatus.EFFECTIVE.value||status==TicketStatus.CHECKING.value
                || status == TicketStatus.REFUNDING.value;
    }

    /**
     * isTimeOut matters only when status is EFFECTIVE or an unknown code. For example, status 1
     * with isTimeOut true shows the timeout label in bgA7A9AD, and with false it shows the
     * effective label in text1EBC21.
     */
    public static void setTextStyle(Context context, TextView forTv, int status, boolean isTimeOut) {
        int stringId;
        int colorId;
        if (status == USED.getValue()) {
            stringId = R.string.activity_roster_manager_used_ticket;
            colorId = R.color.bgA7A9AD;
        } else if (status == AUTO_VALIDATE.getValue()) {
            stringId = R.string.activity_roster_manager_used_auto;
            colorId = R.color.bgA7A9AD;
        } else if (status == CHECKING.getValue()) {
            stringId = R.string.activity_roster_manager_checking_ticket;
            colorId = R.color.bgFFA300;
        } else if (status == CHECK_FAIL.getValue()) {
            stringId = R.string.activity_roster_manager_check_fail_ticket;
            colorId = R.color.bgA7A9AD;
        } else if (status == REFUNDING.getValue()) {
            stringId = R.string.activity_roster_manager_refunding_ticket;
            colorId = R.color.bgFFA300;
        } else if (status == REFUNDED.getValue()) {
            stringId = R.string.activity_roster_manager_refund_refunded_ticket;
            colorId = R.color.bgA7A9AD;
        } else {
            //已过期
            if (isTimeOut) {
                stringId = R.string.activity_roster_manager_timeout_ticket;
                colorId = R.color.bgA7A9AD;
            } else {
                stringId = R.string.activity_roster_manager_effective_ticket;
                colorId = R.color.text1EBC21;
            }
        }
        // Builds the badge the same way as OrderStatus: a new drawable with a 4-pixel corner
        // radius, filled with the chosen colour and set before the label.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(4);
        myGrad.setColor(context.getResources().getColor(colorId));
        forTv.setBackgroundDrawable( myGrad );
        forTv.setText(stringId);
    }
}
