/*
 * Gson model of a ticket's refund state and its progress notices. canRefundTicket and isTimeOut
 * turn the raw fields into yes-or-no answers.
 */
package com.soldalin.party.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.utils.TimeFormatUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 退款详情
 */
public class TicketRefundDetail implements Serializable {

    /**
     * refundStatus value with which the server allows a refund to be requested.
     */
    public static final int REFUND_ENABLE = 1;

    /**
     * Raw ticket status code as sent by the server.
     */
    @SerializedName("ticketStatus")
    public int ticketStatus;

    @SerializedName("refundStatus")
    public int refundStatus; // 退款状态

    /**
     * The deadline in seconds since the epoch, as a decimal string. isTimeOut compares it with the
     * current time in seconds.
     */
    @SerializedName("eTime")
    public String eTime;

    @SerializedName("notices")
    public List<NoticeInfo> notices;

    public boolean canRefundTicket() {
        return refundStatus == REFUND_ENABLE;
    }

    public boolean isTimeOut() {
        if (TextUtils.isEmpty(eTime)) return false;
        // Milliseconds are divided by 1000 to match eTime. With eTime "1000" and a clock of
        // 1,000,500 ms, the test is 1000 < 1000, which is false, so the ticket has not timed out.
        // A non-numeric eTime throws NumberFormatException.
        return Long.valueOf(eTime) < System.currentTimeMillis() / 1000;
    }

    /**
     * 退款进度
     */
    public static class NoticeInfo implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("time")
        public String time;

        @SerializedName("hint")
        public String hint;

        public String getTime() {
            return TimeFormatUtils.formatDateMinute(time);
        }
    }
}
