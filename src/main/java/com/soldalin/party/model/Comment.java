/*
 * A comment with its ids, author name and avatar, content, time, a selection flag stored as an
 * int, and replies that are Comment objects themselves.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.utils.TimeFormatUtils;

import java.util.List;

public class Comment {

    @SerializedName("aId")
    public String aId;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("content")
    public String content;

    @SerializedName("id")
    public String id;

    @SerializedName("time")
    public String time;

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    /** 是否被选择 */
    @SerializedName("isSelect")
    public int isSelect;

    @SerializedName("replys")
    public List<Comment> replys;

    /**
     * Any nonzero isSelect counts as selected, not just 1.
     */
    public boolean isSelect() {
        return isSelect != 0;
    }

    /**
     * Formats the raw time string for display through TimeFormatUtils.formatSmartTime.
     */
    public String getTime() {
        return TimeFormatUtils.formatSmartTime(time);
    }
}
