/*
 * Adds to a Ticket the result kind of a scanned code, with extraData and url as payload.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class ScanTicket extends Ticket {

    /**
     * type
     * 0 签到
     * 1 跳详情页
     * 2 web链接
     */
    @SerializedName("type")
    public int type;

    @SerializedName("extraData")
    public String extraData;

    @SerializedName("url")
    public String url;

    /**
     * Each predicate checks one type value; a type outside 0 to 2 makes all three false.
     */
    public boolean isTicket() {
        return type == 0;
    }

    public boolean isActivityDetail() {
        return type == 1;
    }

    public boolean isWeb() {
        return type == 2;
    }
}
