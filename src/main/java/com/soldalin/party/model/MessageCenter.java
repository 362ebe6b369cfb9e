/*
 * Message center entry with icon, title, tip, count, a numeric time and a type code.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.utils.TimeFormatUtils;

public class MessageCenter {
    @SerializedName("id")
    public String id;
    /** 图片url */
    @SerializedName("icon")
    public String icon;
    /** 标题 */
    @SerializedName("title")
    public String title;
    /** 提示 */
    @SerializedName("tip")
    public String tip;
    /** 信息数量 */
    @SerializedName("num")
    public String num;
    /** 时间 */
    @SerializedName("time")
    public long time;

    /** 是否固定 */
    @SerializedName("type")
    public int type;

    /**
     * Only type 1 counts as fixed.
     */
    public boolean isFixed() {
        return type == 1;
    }

    public String getTime() {
        // Passes the long time to formatSmartTime, a different overload from the String one that
        // Comment uses.
        return TimeFormatUtils.formatSmartTime(time);
    }
}
