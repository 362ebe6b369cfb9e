/*
 * Adds a start and an end timestamp, kept as longs, to BaseListSelectModel.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class DateTime extends BaseListSelectModel{


    @SerializedName("startTime") // 开始时间戳
    public long startTime;
    @SerializedName("endTime") // 结束时间戳
    public long endTime;
}
