/*
 * Tracks a payment result and maps its status to an image, messages, button text and a color for
 * display. Status 2 means success, 0 and 1 both count as paying, and any other value falls to the
 * failure branch of each getter. The constructor sets the DEFAULT_MSG marker so getMsg substitutes
 * a resource string, while a msg from the server is shown as it is.
 */
package com.soldalin.party.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;

import java.io.Serializable;

public class PaySuccessModel implements Serializable
{
    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String msg;

    /**
     * Marker text: getMsg swaps it for a status-based resource string instead of showing it.
     */
    private static final String DEFAULT_MSG = "DEFAULT_MSG";
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_PAYING = 1;
    private static final int STATUS_PAY_SUCCESS = 2;


    public PaySuccessModel(boolean succes)
    {
        msg = DEFAULT_MSG;
        // This constructor can only produce paying or success; failure comes only from a status
        // value set elsewhere, such as 3.
        status = succes ? STATUS_PAY_SUCCESS : STATUS_PAYING;
    }

    public int getImageRes()
    {
        return isPaying() ? R.drawable.ic_pay_loading : isPaySuccess() ? R.drawable.ic_pay_success : R.drawable.ic_pay_fail;
    }

    public String getMsg(boolean isFree)
    {
        // The isEmpty check keeps a null msg away from the equals call.
        if(!TextUtils.isEmpty(msg) && msg.equals(DEFAULT_MSG))
        {
            return isPaySuccess() ? AppHolder.getString2(R.string.pay_success_display_success) :
                    (isPaying() ? AppHolder.getString2(R.string.pay_success_display) :
                            AppHolder.getString2(isFree ? R.string.pay_success_display_fail_free : R.string.pay_success_display_fail));
        }
        // A null or empty msg gives an empty string rather than null.
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public String getStatus()
    {
        return isPaySuccess() ? AppHolder.getString2(R.string.pay_success_out_ticket_success) :
                (isPaying() ? AppHolder.getString2(R.string.pay_success_out_ticket) :
                        AppHolder.getString2(R.string.pay_success_out_ticket_fail));
    }

    public String getStatusButton()
    {
        return isPaySuccess() ? AppHolder.getString2(R.string.pay_success_looking) :
                (isPaying() ? AppHolder.getString2(R.string.pay_success_known) :
                        AppHolder.getString2(R.string.pay_success_recharge));
    }

    public int getStatusColor()
    {
        return isPaySuccess() ? R.color.text1EBC21 :
                (isPaying() ? R.color.textF66926 :
                        R.color.textF15B6C);
    }

    public boolean isPaySuccess()
    {
        return status == STATUS_PAY_SUCCESS;
    }

    public boolean isPaying()
    {
        // Status 0, the int default when no status was set, is treated as still paying.
        return status == STATUS_PAYING || status == STATUS_DEFAULT;
    }
}
