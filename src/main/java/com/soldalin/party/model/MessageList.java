/*
 * Holds one message entry read by Gson from the title, content, time and detail keys, and offers a
 * formatted time plus a check that a detail with a nonzero type is attached.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.utils.TimeFormatUtils;

public class MessageList
{
    @SerializedName("title")
    public String title; // String //标题
    @SerializedName("content")
    public String content; // String //内容
    @SerializedName("time")
    public long time; // long //消息时间戳
    @SerializedName("detail")
    public MessageDetail mDetail;

    public String getTime()
    {
        return TimeFormatUtils.formatSmartTime(time);
    }

    public boolean isHasDetail()
    {
        return mDetail != null && mDetail.type != 0;
    }
}
