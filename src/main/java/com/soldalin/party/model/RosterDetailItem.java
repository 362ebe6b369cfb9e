/*
 * Wraps one row of the roster detail list, with type telling the list which layout to use. Each
 * constructor sets the type that matches its payload, so callers do not pick the type by hand.
 */
package com.soldalin.party.model;

/**
 *
 * @Description: RosterDetail cellData
 */

public class RosterDetailItem{

    public static final int TYPE_ITEM_NORMAL = 1;

    public static final int TYPE_ITEM_PHONE = 2;

    public static final int TYPE_ITEM_INFO = 3;

    public static final int TYPE_ITEM_NULL = 4;

    public static final int TYPE_ITEM_HEADER_INFO = 11;

    public static final int TYPE_ITEM_BOTTOM_UP = 12;

    public static final int TYPE_ITEM_CLOSE = 13;

    public int type;
    
    public Roster.NoticeInfo notice;
    public Roster.SignInfo info;
    
    /**
     * Read only on TYPE_ITEM_NULL rows, where it is set through the boolean constructor.
     */
    public boolean isWhiteNull;

    public RosterDetailItem(int type){
        this.type = type;
    }

    public RosterDetailItem(boolean isWhiteNull){
        this.type = TYPE_ITEM_NULL;
        this.isWhiteNull = isWhiteNull;
    }

    public RosterDetailItem(Roster.SignInfo info){
        // A SignInfo whose isPhone is true becomes TYPE_ITEM_PHONE; every other SignInfo becomes
        // TYPE_ITEM_NORMAL.
        this.type = info.isPhone() ? TYPE_ITEM_PHONE : TYPE_ITEM_NORMAL;
        this.info = info;
    }

    public RosterDetailItem(Roster.NoticeInfo notice){
        this.type = TYPE_ITEM_INFO;
        this.notice = notice;
    }


}
