/*
 * Holds the data for one invite-a-friend share entry.
 */
package com.soldalin.party.model;

/**
 *
 * @Description: 邀请好友分享数据
 */

public class ShareViewData extends BaseInfo {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = 3883380687653051873L;


    public String id;

    public int imgRes;

    public int textRes;
}
