/*
 * Holds one row of the search screen list, with type selecting the layout and only the fields for
 * that layout set. Header rows use TYPE_HEADER, with headerType saying which "more" section they
 * lead; content rows use types from 16 upward.
 */
package com.soldalin.party.model;

import java.util.List;

public class SearchItem extends BaseInfo{

    /**
     * TYPE_HEADER and HEADER_MORE_OTHER both equal 0, but they go in different fields: type and
     * headerType.
     */
    public static final int TYPE_HEADER = 0;

    public static final int HEADER_MORE_OTHER = 0;

    public static final int HEADER_MORE_TAG = 1;

    public static final int HEADER_MORE_PLACE = 2;

    public static final int HEADER_MORE_SPONSOR = 3;



    /**
     * Item types start at 16 and so never clash with TYPE_HEADER.
     */
    public static final int TYPE_ITEM_SPACE = 16;

    public static final int TYPE_ITEM_HOT = 17;

    public static final int TYPE_ITEM_HISTORY = 18;
    
    public static final int TYPE_ITEM_HISTORY_CLEAR = 19;

    public static final int TYPE_ITEM_TAG = 20;

    public static final int TYPE_ITEM_PLACE = 21;

    public static final int TYPE_ITEM_SPONSOR = 22;

    public static final int TYPE_ITEM_ACTIVITY_SEARCH = 23;

    public static final int TYPE_ITEM_ACTIVITY = 24;

    public boolean isMoreData;

    public int type;

    public int pageId;

    public String step;

    public String title;

    public String titleRight;

    public String historySearch;
    
    /**
     * Index of the historySearch entry within the history list.
     */
    public int historyPosition;

    public List<String> hotSearchList;

    public ActivityItem activityItem;

    public Tag tag;

    public Sponsor sponsor;

    public Place place;


    public int headerType;

    public SearchItem(int type){
        this.type = type;
    }

    /**
     * Builds a plain header: no right-hand title, HEADER_MORE_OTHER, and isMoreData false.
     */
    public SearchItem(String title){
        this(title,null,HEADER_MORE_OTHER,false);
    }

    /**
     * Always produces a TYPE_HEADER row, whatever headerType is passed.
     */
    public SearchItem(String title, String titleRight, int headerType, boolean isMoreData){

        this.type = TYPE_HEADER;
        this.headerType = headerType;
        this.title = title;
        this.titleRight = titleRight;
        this.isMoreData = isMoreData;

        
    }
}
