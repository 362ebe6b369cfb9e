/*
 * Flattened row of a comment list. type marks a head, reply or footer row, and the row carries its
 * positions, reply time and text, ids and the source Comment.
 */
package com.soldalin.party.model;

import com.soldalin.party.utils.TimeFormatUtils;

public class CommentItem {
    public final static int TYPE_REPLY = 1;
    public final static int TYPE_FOOTER = 2;
    public final static int TYPE_HEAD = 0;

    public int type;
    public int headPos;
    public int footPos;

    public String aId;

    public boolean isReplyed;
    public boolean isSelected;

    public String replyTime;
    public String replyContent;

    public String cid;

     public Comment comment;

     /**
      * Formats the reply time with the same helper that Comment.getTime uses.
      */
     public String getReplyTime() {
         return TimeFormatUtils.formatSmartTime(replyTime);
     }
}
