package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Latitude and longitude are kept as strings, as the server sends them.
 */
public class Place extends BaseInfo implements Serializable
{
    @SerializedName("id")
    public String id; // string , / 场馆ID
    @SerializedName("name")
    public String name; // string , / 场馆名称
    @SerializedName("lat")
    public String lat; // string , / 纬度
    @SerializedName("detail")
    public String detail;    //       string , / 详细地址
    @SerializedName("lng")
    public String lng; // string , / 经度
    @SerializedName("imgUrl")
    public String imgUrl;    //       string , / 场馆图片
    @SerializedName("desc")
    public String desc;    //       string , / 场馆描述
}
