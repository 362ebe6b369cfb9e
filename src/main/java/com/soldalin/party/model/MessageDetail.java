/*
 * Message payload with a type code, tip text and a params string.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class MessageDetail {
    /** 消息类型 */
    @SerializedName("type")
    public int type;
    /** 消息内容 */
    @SerializedName("tip")
    public String tip;
    /** 消息参数 */
    @SerializedName("params")
    public String params;
}
