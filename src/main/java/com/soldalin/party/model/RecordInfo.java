/*
 * Holds one transaction record from the server, keeps its time as a String and formats it on
 * request.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.utils.TimeFormatUtils;

public class RecordInfo
{
    @SerializedName("typeName")
    public String typeName;
    @SerializedName("desc")
    public String desc;   // String 交易类型中文描述
    @SerializedName("number")
    public String number;
    @SerializedName("time")
    public String time;       // 时间
    @SerializedName("id")
    public String id;        //id
    @SerializedName("type")
    public int type; // int  表示这条记录的类型
    @SerializedName("price")
    public String price; // 订单价格

    /**
     * getDetailTime and getTime pass the same string to two different TimeFormatUtils formats.
     */
    public String getDetailTime()
    {
        return TimeFormatUtils.formatDateTime(time);
    }

    public String getTime()
    {
        return TimeFormatUtils.formatDateMinute(time);
    }

    public boolean isPay()
    {
        // Type 1 marks a payment; any other value returns false.
        return type == 1;
    }
}
