/*
 * One row of the detail list. type picks the head, detail, comment header, empty-comment, comment
 * or reply row, and the row has fields for an ActivityDetail, a Comment or text content.
 */
package com.soldalin.party.model;

public class DetailItem {
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_COMMENT_HEAD = 2;
    public static final int TYPE_COMMENT_NULL = 3;
    public static final int TYPE_COMMENT = 4;
    public static final int TYPE_COMMENT_REPLY = 5;

    public int type;
    public ActivityDetail activityItem;

    public Comment comment;
    public String content;

    public DetailItem(int type) {
        this.type = type;
    }
}
