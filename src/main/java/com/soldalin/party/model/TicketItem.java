/*
 * Pairs a Ticket with a type code. The TYPE_ constants skip the value 2, and the constructor does
 * not check the code against them.
 */
package com.soldalin.party.model;

public class TicketItem {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_IMMEDIATELY = 3;
    public static final int TYPE_TIME_OUT = 4;
    public static final int TYPE_TIME_NORMAL = 5;

    public int type;

    public Ticket mTicketModel;

    public TicketItem(int type, Ticket ticket) {
        this.type = type;
        mTicketModel = ticket;
    }
}
