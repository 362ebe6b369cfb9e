/*
 * City with province and city names and ids. locationFrom records whether the city came from IP
 * lookup or the map, and it is LOCATION_IP unless the JSON sets it.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 城市 */
public class City extends BaseInfo implements Serializable {
    /** 根据ip定位 */
    public static final int LOCATION_IP = 0;
    /** 根据地图获取 */
    public static final int LOCATION_MAP = 1;

    @SerializedName("provinceName")
    public String provinceName;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("provinceId")
    public String provinceId;

    @SerializedName("cityId")
    public String cityId;

    // 获取城市数据的来源
    @SerializedName("locationFrom")
    public int locationFrom = LOCATION_IP;
}
