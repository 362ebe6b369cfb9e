/*
 * Describes one row of the refund selection list. type picks the row kind, and the constructor
 * used decides whether ticket info or a notice is attached; the other stays null.
 */
package com.soldalin.party.model;

/**
 * 选择退款列表
 */
public class RefundItem
{
    /**
     * Row kinds 1 to 5 are stored in type and must stay distinct so rows can be told apart.
     */
    public final static int TYPE_ITEM_HEAD = 0x1;
    public final static int TYPE_ITEM_HEAD_CLICK_SHOW = 0x2;
    public final static int TYPE_ITEM_INFO = 0x3;
    public final static int TYPE_ITEM_CLOSE_INFO = 0x4;
    public final static int TYPE_ITEM_NOTICE = 0x5;
    public int type;
    public Ticket.Info info;
    public TicketRefundDetail.NoticeInfo noticeInfo;

    public RefundItem(int type, Ticket.Info info)
    {
        this.type = type;
        this.info = info;
    }

    public RefundItem(int type)
    {
        this.type = type;
    }

    public RefundItem(int type, TicketRefundDetail.NoticeInfo noticeInfo)
    {
        this.type = type;
        this.noticeInfo = noticeInfo;
    }
}
