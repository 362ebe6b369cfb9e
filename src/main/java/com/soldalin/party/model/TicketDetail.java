package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.R;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.utils.TimeFormatUtils;

/**
 * Extends Ticket with share data, a QR code value, tip text, comment state and status messages.
 * These are shown on the ticket detail screen.
 */
public class TicketDetail extends Ticket {

    @SerializedName("shareUrl")
    public String shareUrl;

    @SerializedName("shareIcon")
    public String shareIcon;

    /**
     * 二维码存储信息
     */
    @SerializedName("qrcode")
    public String qrcode;

    /**
     * 提示信息
     */
    @SerializedName("ticketTip")
    public String ticketTip;

    /**
     * 0 未评论
     * 1 评论
     */
    @SerializedName("cStatus")
    public int cStatus;

    @SerializedName("refundMsg")
    public String refundMsg;

    @SerializedName("statusMsg")
    public String statusMsg;


    /**
     * Any nonzero cStatus counts as commented.
     */
    public boolean isHasComment() {
        return cStatus != 0;
    }

    /**
     * Returns a string resource id for the CHECKING, CHECK_FAIL, REFUNDING and REFUNDED statuses,
     * checked in that order. Every other status gives 0, so callers must treat 0 as no title.
     */
    public int getTicketStatusTitle() {

        if (isTicketStatus(TicketStatus.CHECKING)) {
            return R.string.ticket_sub_detail_checking_title;
        }

        if (isTicketStatus(TicketStatus.CHECK_FAIL)) {
            return R.string.ticket_sub_detail_check_fail_title;
        }

        if (isTicketStatus(TicketStatus.REFUNDING)) {
            return R.string.ticket_sub_detail_checking_refund;
        }

        if (isTicketStatus(TicketStatus.REFUNDED)) {
            return R.string.ticket_sub_detail_checking_refunded;
        }

        return 0;
    }

    /**
     * Formats buyTime, the inherited purchase time string.
     */
    public String getPayTime(){
        return TimeFormatUtils.formatDateMinute(buyTime);
    }

}
