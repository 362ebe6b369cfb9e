package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

/**
 * 收益信息
 */
public class Profit {

    // 头像
    @SerializedName("avatar")
    public String avatar;
    // 收益类型
    @SerializedName("type")
    public String type;
    // 费用
    @SerializedName("price")
    public String price;
    // 名称
    @SerializedName("name")
    public String name;
    // 标题
    @SerializedName("title")
    public String title;
    // 时间
    @SerializedName("time")
    public String time;
}
