/*
 * Activity summary used by lists and extended by the detail and management models. Raw server
 * strings become display text here: price with currency symbol and an optional "起" suffix, time
 * ranges through TimeFormatUtils, and a fixed label in place of the address for online activities.
 * The time checks parse sTime, eApplyTime and eTime as epoch seconds and compare them with the
 * current clock. setActivityStatus runs those checks in priority order to pick a badge text, color
 * and background for a TextView.
 */
package com.soldalin.party.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.constant.ActivityStatus;
import com.soldalin.party.model.constant.SignStatus;
import com.soldalin.party.utils.TimeFormatUtils;

import java.io.Serializable;
import java.util.List;

public class ActivityItem extends BaseInfo implements Serializable {

    /** 是否线上或线下 */
    @SerializedName("online")
    public int online;

    /** 活动id */
    @SerializedName("id")
    public String id;

    /** 活动标题 */
    @SerializedName("title")
    public String title;

    /** 活动状态 */
    @SerializedName("status")
    public int status;

    @SerializedName("signStatus")
    public int signStatus;

    /** 地点 */
    @SerializedName("address")
    public String address;

    /** 开始时间 */
    @SerializedName("sTime")
    public String sTime;

    /** 报名结束时间 */
    @SerializedName("eApplyTime")
    public String eApplyTime;

    /** 结束时间 */
    @SerializedName("eTime")
    public String endTime;

    /** 标签 */
    @SerializedName("tags")
    public List<Tag> tagList;

    @SerializedName("poster")
    public String imgUrl;

    /** 价格 */
    @SerializedName("price")
    public String price;

    /** 关注人数数量 */
    @SerializedName("followNum")
    public String followNum;

    /** 评论个数 */
    @SerializedName("commentNum")
    public String commentNum;
    /** 报名人数 */
    @SerializedName("signNum")
    public String signNum;

    /** 经纬度 */
    @SerializedName("lng")
    public String lng;
    /**
     * lng and lat stay strings here; ActivityDetail.getDistance parses them with Double.valueOf.
     */
    @SerializedName("lat")
    public String lat;

    /** 是否多价格 1多价格 , 0为单价格 */
    @SerializedName("priceMore")
    public int priceMore;

    /** 取价格 */
    public String getPrice() {
        // Any nonzero priceMore adds the suffix, e.g. price "50" with priceMore 1 gives "¥50起",
        // and with priceMore 0 gives "¥50".
        return getPriceTemplate("¥", priceMore != 0 ? "起" : "");
    }

    public String getPriceHome() {
        // The home listing always shows the currency symbol and never the suffix.
        return getPriceTemplate("¥", "");
    }

    public String getPriceDetail() {
        // The detail view drops the currency symbol, e.g. "50" with priceMore 1 gives "50起".
        return getPriceTemplate("", priceMore != 0 ? "起" : "");
    }

    /** 取价格 */
    public String getPriceTemplate(String startSymbol, String endSymbol) {
        // A null or empty price shows as "免费". A price starting with a digit is wrapped in the
        // given symbols, and any other text is returned unchanged.
        if (TextUtils.isEmpty(price))
            return "免费";
        else if (Character.isDigit(price.charAt(0)))
            return new StringBuffer().append(startSymbol).append(price).append(endSymbol).toString();
        else
            return price;
    }

    /** 时间格式化 */
    public String getTime() {
        return TimeFormatUtils.formatTimeRange(sTime, endTime);
    }

    public String getTimeType3() {
        return TimeFormatUtils.formatActivityRange(sTime, endTime);
    }

    public String getDetailTime() {
        return TimeFormatUtils.formatDateTimeRange(sTime, endTime);
    }

    public String getAddress() {
        // Only online == 1 swaps in the label; any other value returns the raw address, which may
        // be null.
        if (online == 1)
            return "线上活动";
        else
            return address;
    }

    /**
     * 报名是否已截止（活动尚未开始）
     * 
     * @return 返回false 无endApplyTime字段
     */
    public boolean isSignOver() {
        if (TextUtils.isEmpty(eApplyTime))
            return false;

        // Stored times are epoch seconds, so the millisecond clock is divided by 1000. The result
        // is true only between the sign-up deadline and the start.
        return Long.valueOf(eApplyTime) < (System.currentTimeMillis() / 1000)
                && Long.valueOf(sTime) > (System.currentTimeMillis() / 1000);
    }

    /**
     * 
     * 报名是否中
     * 
     * @return 返回false 无endApplyTime字段
     */
    public boolean isSigning() {
        if (TextUtils.isEmpty(eApplyTime))
            return false;

        // True while the deadline second is still ahead of the current second.
        return Long.valueOf(eApplyTime) > (System.currentTimeMillis() / 1000);
    }

    /**
     * 首页的活动报名是否已截止（活动尚未结束）
     */
    public boolean isHomeSignOver() {
        if (TextUtils.isEmpty(eApplyTime))
            return false;

        // Uses the same deadline test as isSignOver, but is bounded by the end time instead of the
        // start, so it also covers activities already under way.
        return Long.valueOf(eApplyTime) < (System.currentTimeMillis() / 1000)
                && Long.valueOf(endTime) > (System.currentTimeMillis() / 1000);
    }

    /**
     * 活动是否开始
     */
    public boolean isActivityStart() {
        // Without a start time, the activity never counts as started.
        if (TextUtils.isEmpty(sTime))
            return false;
        // Started means the start second has passed and isActivityOver is false, so an ended
        // activity is never reported as started.
        return Long.valueOf(sTime) <= (System.currentTimeMillis() / 1000) && !isActivityOver();
    }

    /**
     * 活动是否结束
     */
    public boolean isActivityOver() {
        if (TextUtils.isEmpty(endTime))
            return false;
        // Over only when the end second is strictly before now; an empty end time never counts as
        // over.
        return Long.valueOf(endTime) < (System.currentTimeMillis() / 1000);
    }

    public boolean isSignStop() {
        // Requires both the SIGN_STOP status and a deadline still ahead. A stopped sign-up whose
        // deadline has passed therefore falls through to the time-based branches of
        // setActivityStatus.
        return SignStatus.SIGN_STOP.isStatus(this) && isSigning();
    }

    public boolean isOnline() {
        return online == 1;
    }

    /**
     * Starts from the orange signing badge; exactly one branch below then applies, and the first
     * match wins.
     */
    public void setActivityStatus(TextView tv, Boolean isOnSign) {
        boolean show = true;
        boolean unknown = false;
        int text = R.string.activity_status_signing;

        int bgColor = R.color.bgF66926;
        int bg = R.drawable.shape_activity_status_f66926;

        // Branches run in priority order. Deleted and failed review override every time state,
        // followed by ended, stopped sign-up, running, closed sign-up and open sign-up.
        if (ActivityStatus.DELETE.isStatus(this)) {
            text = R.string.activity_status_delete;
            bgColor = R.color.bg1F2D3D;
            bg = R.drawable.shape_activity_status_1f2d3d;
        } else if (ActivityStatus.CHECK_FAIL.isStatus(this)) {
            text = R.string.activity_status_check_fail;
            bgColor = R.color.bgFF4949;
            bg = R.drawable.shape_activity_status_ff4949;
        } else if (isActivityOver()) {
            text = R.string.activity_status_over_small;
            bgColor = R.color.bg1F2D3D;
            bg = R.drawable.shape_activity_status_1f2d3d;
        } else if (isSignStop()) {
            text = R.string.sign_status_over;
            bgColor = R.color.bg1F2D3D;
            bg = R.drawable.shape_activity_status_1f2d3d;

        } else if (isActivityStart() && isSigning()) {
            if (isOnSign) {
                text = R.string.activity_status_on_sign;
                bgColor = R.color.bg08AD06;
                bg = R.drawable.shape_activity_status_08ad06;
            }
        } else if (isActivityStart()) {
            text = R.string.activity_status_ongoing;
            bgColor = R.color.bgFFA300;
            bg = R.drawable.shape_activity_status_ffa300;
        } else if (isSignOver()) {
            text = R.string.sign_status_stop;
            bgColor = R.color.bg1F2D3D;
            bg = R.drawable.shape_activity_status_1f2d3d;
        } else if (isSigning()) {
            unknown = false;
        } else {
            // No state matched and the badge is hidden. For example, sTime, eApplyTime and eTime
            // are all empty while the status is neither deleted nor failed review.
            unknown = true;
            bgColor = R.color.bg1F2D3D;
            bg = R.drawable.shape_activity_status_1f2d3d;
        }

        if (unknown)
            show = false;
        tv.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            tv.setText(text);
            // The color is resolved through the application context held by AppHolder and used as
            // the text color, while bg supplies the matching shape background.
            tv.setTextColor(AppHolder.getInstance().getAppContext()
                    .getResources().getColor(bgColor));
            tv.setBackgroundResource(bg);
        }

    }
}
