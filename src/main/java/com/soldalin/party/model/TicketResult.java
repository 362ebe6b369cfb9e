/*
 * Gson model for one ticket: its id, status, names, time, place and code, plus a list of key/value
 * Info rows. Both this class and Info implement Serializable, so the whole object, list included,
 * can go through Java serialization.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.model.constant.TicketStatus;

import java.io.Serializable;
import java.util.List;

public class TicketResult implements Serializable{

    /**
     * id
     */
    @SerializedName("id")
    public String id;

    /** 是否生效 */
    @SerializedName("ticketStatus")
    public int ticketStatus;

    /**
     * 售票标题,如单人票,双人票
     */
    @SerializedName("ticketName")
    public String ticketName;

    /**
     * 活动标题
     */
    @SerializedName("activityTitle")
    public String activityTitle;

    /**
     * 活动时间
     */
    @SerializedName("activityTime")
    public String activityTime;

    /**
     * 验票码
     */
    @SerializedName("code")
    public String code;

    /**
     * 活动地址
     */
    @SerializedName("activityPlace")
    public String activityPlace;

    @SerializedName("infos")
    public List<Info> infoList;

    /**
     * Key/value pair read from the short JSON keys "k" and "v". The constructor also lets code
     * build rows directly.
     */
    public static class Info implements Serializable{
        /** 键 */
        @SerializedName("k")
        public String key;
        /** 值 */
        @SerializedName("v")
        public String value;

        public Info(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * 门票是否可用
     */
    public boolean isEffective() {
        // True only when the status int equals the value of the EFFECTIVE constant. Any other
        // status, including an unknown one, reads as not usable.
        return ticketStatus == TicketStatus.EFFECTIVE.getValue();
    }
}
