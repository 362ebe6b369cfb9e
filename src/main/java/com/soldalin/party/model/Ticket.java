/*
 * Holds a purchased ticket as parsed from server JSON and derives its display values. sTime and
 * eTime are strings of epoch seconds, used for the time checks and time text. getInfos strips
 * empty entries from the stored list in place.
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
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 票据model
 */

public class Ticket implements Serializable{

    /**
     * Maximum length of the text returned by getCode, spaces included.
     */
    public static final int TOTAL_SIZE = 14;

    private static final int MAX_SIZE = TOTAL_SIZE - 2;

    @SerializedName("id")
    public String id;

    @SerializedName("place")
    public String place;

    @SerializedName("price")
    public float price;

    /**
     * Any nonzero value means new, as read by isNew().
     */
    @SerializedName("isNew")
    public int isNew;

    @SerializedName("lat")
    public String lat;

    @SerializedName("lng")
    public String lng;

    @SerializedName("ticketName")
    public String ticketName;

    /**
     * 所属活动id
     */
    @SerializedName("aId")
    public String aId;

    /**
     * 所属活动title
     */
    @SerializedName("title")
    public String title;

    /**
     * 票据状态
     */
    @SerializedName("ticketStatus")
    public int ticketStatus;

    /**
     * 票据码
     */
    @SerializedName("code")
    public String code;

    @SerializedName("infos")
    public List<Info> infos;

    @SerializedName("buyTime")
    public String buyTime;

    /**
     * 查看票据规定内容
     */
    @SerializedName("ticketDescribe")
    public String ticketDescribe;

    @SerializedName("sTime")
    public String sTime;

    @SerializedName("eTime")
    public String eTime;

    public boolean isTicketStatus(TicketStatus status) {
        return ticketStatus == status.getValue();
    }

    public boolean isNew() {
        return isNew != 0;
    }


    public String getTime() {
        return TimeFormatUtils.formatActivityRange(sTime, eTime);
    }

    public String getTicketResultTime() {
        return TimeFormatUtils.formatTimeRange(sTime, eTime);
    }

    /**
     * 每4位加一个空格，最长截取到TOTAL_SIZE位
     * @return
     */
    public String getCode() {
        // A code of four characters or fewer is returned unchanged.
        String temp = code;
        if (temp.length() > 4) {
            try {
                // Adds a space after every full group of four characters. For example,
                // "123456789012" becomes "1234 5678 9012 " (15 characters), which the cut below
                // trims to "1234 5678 9012".
                temp = temp.replaceAll("(.{4})", "$1 ");
                if (temp.length() > TOTAL_SIZE) {
                    temp = temp.substring(0, TOTAL_SIZE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    /**
     * A zero price returns the fixed "¥ 0"; otherwise the value from
     * NumberFormatter.formatTwoDecimals fills the money_hint resource.
     */
    public String getPrice() {
        if (price == 0) {
            return "¥ 0";
        }
        return String.format(AppHolder.getString2(R.string.money_hint), NumberFormatter.formatTwoDecimals(price));
    }

    /**
     * eTime counts as epoch seconds; an empty value never counts as expired.
     */
    public boolean isTimeOut() {
        if (TextUtils.isEmpty(eTime)) return false;
        return Long.valueOf(eTime) < System.currentTimeMillis() / 1000;
    }

    /**
     * Any negative price also counts as free.
     */
    public boolean isFree() {
        return price <= 0;
    }

    /**
     * True when sTime lies strictly between now and 12 hours later, both in seconds: with now at
     * 1000 s, the window runs up to 1000 + 43200 = 44200 s. Text that cannot be parsed returns
     * false.
     */
    public boolean isStartImmediately() {
        if (TextUtils.isEmpty(sTime)) return false;
        try {
            return Long.valueOf(sTime) > System.currentTimeMillis() / 1000
                    && Long.valueOf(sTime) < (System.currentTimeMillis() + 3600 * 12 * 1000) / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rewrites infos in place to keep only entries with a non-empty value and returns that same
     * list, so repeated calls give the same result. A null or empty infos is returned as it is.
     */
    public List<Info> getInfos() {
        List<Info> temp = new ArrayList<>();
        if (infos != null && !infos.isEmpty()) {
            for (Info info : infos) {
                if (TextUtils.isEmpty(info.value)) continue;
                temp.add(info);
            }
            infos.clear();
            infos.addAll(temp);
        }
        return infos;
    }

    public static class Info implements Serializable {
        @SerializedName("l")
        public String key;

        @SerializedName("v")
        public String value;

        public Info(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * true formats sTime; false formats eTime.
     */
    public String formatTime(boolean isStartTime) {
        return TimeFormatUtils.formatFullDateTime(isStartTime ? sTime : eTime);

    }

}
