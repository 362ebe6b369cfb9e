/*
 * Holds one sign-up record from a roster list, parsed by Gson from the keys named in each
 * SerializedName. It carries the submitted form answers as SignInfo entries and the publisher's
 * messages as NoticeInfo entries. It also derives display text for price and time, and the pending
 * state used to pick entries awaiting check or refund.
 */
package com.soldalin.party.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.utils.NumberFormatter;
import com.soldalin.party.utils.TimeFormatUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 名册RosterList
 */
public class Roster extends BaseInfo implements Serializable {

    @SerializedName("time")
    public long time;

    @SerializedName("id")
    public String id;

    @SerializedName("aid")
    public String activityId;

    @SerializedName("title")
    public String title;

    @SerializedName("ticketName")
    public String ticketName;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("ticketStatus")
    public int ticketStatus;

    @SerializedName("price")
    public float price;

    @SerializedName("infos")
    public List<SignInfo> infos;

    @SerializedName("notices")
    public List<NoticeInfo> notices;

    @SerializedName("sTime")
    public String sTime;

    @SerializedName("eTime")
    public String eTime;

    /**
     * A zero price returns the fixed text "¥ 0"; any other price goes through
     * NumberFormatter.formatTwoDecimals and is placed into the money_hint string resource.
     */
    public String getPrice() {
        if (price == 0) {
            return "¥ 0";
        }
        return String.format(AppHolder.getString2(R.string.money_hint), NumberFormatter.formatTwoDecimals(price));
    }

    public String getTimeType4() {
        return TimeFormatUtils.formatSmartTime(time);
    }

    public String getTimeYMDHM() {
        return TimeFormatUtils.formatDateMinute(time);
    }

    /**
     * 报名用户提交的信息item
     */
    public static class SignInfo implements Serializable {
        @SerializedName("l")
        public String label;

        @SerializedName("v")
        public String value;

        /**
         * 1 电话号码
         */
        @SerializedName("type")
        public int type;

        /**
         * The first argument is stored in label, so the key passed here is what a row shows as its
         * caption.
         */
        public SignInfo(String key, String value) {
            this.label = key;
            this.value = value;
        }

        /**
         * Only type 1 marks a phone number; any other value, including the default 0, is treated
         * as plain text.
         */
        public boolean isPhone() {
            return type == 1;
        }
    }


    /**
     * 报名发布者信息条目
     */
    public static class NoticeInfo implements Serializable {
        @SerializedName("title")
        public String title;

        /**
         * 消息内容
         */
        @SerializedName("content")
        public String content;

        @SerializedName("time")
        public String time;

        @SerializedName("hint")
        public String hint;

        public NoticeInfo(String title, String content, String time) {
            this.title = title;
            this.content = content;
            this.time = time;
        }

        public NoticeInfo(String title, String content, String time, String hint) {
            this.title = title;
            this.content = content;
            this.time = time;
            this.hint = hint;
        }

        /**
         * Here time is a String, unlike the long time of the outer Roster, so the formatDateMinute
         * overload that takes a string is used.
         */
        public String getTimeYMDHM() {
            return TimeFormatUtils.formatDateMinute(time);
        }
    }

    /**
     * eTime is read as epoch seconds, since it is compared against the current millis divided by
     * 1000; an empty or null eTime never counts as expired.
     */
    public boolean isTimeOut() {
        if (TextUtils.isEmpty(eTime)) return false;
        return Long.valueOf(eTime) < System.currentTimeMillis() / 1000;
    }

    /**
     * && binds tighter than ||, so a REFUNDING ticket counts whatever the time, while a CHECKING
     * ticket counts only before eTime has passed.
     */
    public boolean isWaitSignOrRefund() {
        return ticketStatus == TicketStatus.REFUNDING.getValue()
                || !isTimeOut() && ticketStatus == TicketStatus.CHECKING.getValue();
    }
}
