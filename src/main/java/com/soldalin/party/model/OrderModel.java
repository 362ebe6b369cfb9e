/*
 * Holds one order list item, filled by Gson or restored by Java serialization, and formats its
 * price and time for display.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.utils.TimeFormatUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表item
 */
public class OrderModel implements Serializable
{
    @SerializedName("aid")
    public String aid;
    @SerializedName("number")
    public String number;
    @SerializedName("price")
    public float price;
    @SerializedName("time")
    public String time;
    @SerializedName("title")
    public String title;
    @SerializedName("tickets")
    public List<String> tickets;
    @SerializedName("totalCount")
    public int totalCount;
    @SerializedName("status")
    public int status; // 订单状态

    public String getPrice()
    {
        // Fills the float price into the money_hint_float string resource; how many digits appear
        // for a price such as 12.5 depends on that resource's pattern.
        return String.format(AppHolder.getString2(R.string.money_hint_float), price);
    }

    public String getTime()
    {
        return TimeFormatUtils.formatDateMinute(time);
    }
}
