/*
 * Start and end times held as longs, mapped from startTime and endTime.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class CustomTime {
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("endTime")
    public long endTime;
}
