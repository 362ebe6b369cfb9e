/*
 * Holds the server's reply to a refund request: status text, the ticket and refund status codes,
 * and notice info.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 退款返回
 */
public class RefundCallback implements Serializable
{
    @SerializedName("statusMsg")
    public String statusMsg; // 状态信息

    @SerializedName("ticketStatus")
    public int ticketStatus;

    @SerializedName("refundStatus")
    public int refundStatus; // 退款状态

    @SerializedName("notices")
    public TicketRefundDetail.NoticeInfo noticeInfo;
}
