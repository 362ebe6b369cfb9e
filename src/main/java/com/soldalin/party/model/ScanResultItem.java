/*
 * Row model for scan results. The Info constructor makes a TYPE_ITEM row; the int constructor
 * makes a row of any type, such as TYPE_DELIVER, and leaves info null.
 */
package com.soldalin.party.model;

public class ScanResultItem {

    public final static int TYPE_ITEM = 2;
    public final static int TYPE_DELIVER = 3;

    public int type;

    public Ticket.Info info;

    public ScanResultItem(int type) {
        this.type = type;
    }

    public ScanResultItem(Ticket.Info info) {
        this.type = TYPE_ITEM;
        this.info = info;
    }
}
