/*
 * Gson model for one bill history row, in which the date, the type and the amount all arrive as
 * strings.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class HistoryBill {

    // 日期
    @SerializedName("time")
    public String time;
    // 类型
    @SerializedName("type")
    public String type;
    // 费用
    @SerializedName("price")
    public String price;
}
