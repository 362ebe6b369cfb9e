/*
 * Holds the draft of an event being published, as Gson fields for the server and as
 * Java-serializable state between screens. canJump2Detail validates the draft: it shows a toast
 * and returns -1 for missing basics, returns a string resource id for time errors, and returns 0
 * when the draft is valid. parseSignOther turns the loosely typed signOther value into a SignOther
 * and removes info entries with empty values. Times are epoch seconds, compared against
 * System.currentTimeMillis() / 1000. online starts at -1, meaning not yet chosen.
 */
package com.soldalin.party.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.soldalin.party.R;
import com.soldalin.party.model.constant.SignType;
import com.soldalin.party.utils.TimeFormatUtils;
import com.soldalin.party.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布活动
 */
public class PublishParty implements Serializable
{
    public final static int ONLINE_ENROLL = 0; // 在线报名
    public final static int NO_ENROLL = 1; // 无需报名
    public final static int OTHER_ENROLL = 2; // 其他方式报名

    /**
     * Durations in seconds, matching the second-based time fields; thirty days is 2592000.
     */
    private final static long THIRTY_DAYS = 30 * 24 * 3600L;
    private final static long ONE_HOUR = 3600L;


    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("poster")
    public String postUrl; // 封面图片

    @SerializedName("details")
    public List<UiComponent> details; // component对象列表

    @SerializedName("extraData")
    public String extraData;
    @SerializedName("signKeys")
    public List<String> signKeys;   //格式为List
    /**
     * signType 为2 时为SignOtherModel  其他为null
     */
    @SerializedName("signOther")
    public Object signOtherModel;
    /**
     * getSignOther reads this field, not signOtherModel.
     */
    @SerializedName("signOtherTemp")
    public SignOther signOtherTemp;

    /**
     * Defaults to 0, so a new draft starts with online enrollment.
     */
    @SerializedName("signType")
    public int signType = 0; // "0是在线报名  1是不需要报名  2是其他方式报名"

    /**
     * setFree writes 1 for free and 2 otherwise; isFree checks only for 1.
     */
    @SerializedName("feeOption")
    public int feeOption = 1; // 1免费

    @SerializedName("signTickets")
    public List<TicketComponent> ticketComponents;   // List<SignTicketModel>

    @SerializedName("lng")
    public String lng; // string 经度（如果是线下活动）
    @SerializedName("lat")
    public String lat; // string 纬度（如果是线下活动）
    @SerializedName("province")
    public String province; // string 省（如果是线下活动）
    @SerializedName("city")
    public String city; // string 市（如果是线下活动）
    @SerializedName("area")
    public String area; // srting 区（如果是线下活动）
    @SerializedName("street")
    public String street;

    @SerializedName("from")
    public String from;

    /**
     * 该活动是否推荐
     */
    @SerializedName("isRecommend")
    public int isRecommend;

    /**
     * -1 means no address type has been chosen yet; canJump2Detail rejects it, and
     * setOnlineAddress sets 1 or 0.
     */
    @SerializedName("online")
    public int online = -1; // int  是否线上活动，1是，0否
    @SerializedName("canSign")
    public int canSign = 1; // int  是否开启报名，1是，0否


    @SerializedName("sTime")
    public long startTime;
    @SerializedName("eTime")
    public long endTime;
    @SerializedName("signEndTime")
    public long signEndTime;

    @SerializedName("sponsor")
    public Sponsor sponsor;

    public boolean isCopy; // 是否是复制的活动
    /**
     * getNeedUploadImageSize counts this poster for upload unless it is null or starts with http.
     */
    public String posterNetUrl;


    /**
     * 是否是从pc端改的活动
     */
    public boolean isFromPC()
    {
        return !TextUtils.isEmpty(from) && from.equals("pc");
    }

    /**
     * Returns null unless signType is SPECIAL and a value is present. Any value that is neither a
     * String nor a SignOther, such as the map Gson produces for an Object field, is first turned
     * back into JSON text. A string starting with { is parsed as SignOther JSON. If parsing
     * throws, or the string is plain text, it becomes the content of an otherwise empty SignOther.
     */
    public static SignOther parseSignOther(Object signOtherObj, int signType)
    {
        // 如果是string
        // 如果是obj
        if (signOtherObj == null || signType != SignType.SPECIAL.getValue())
        {
            return null;
        }

        if (!(signOtherObj instanceof String) && !(signOtherObj instanceof SignOther))
        {
            Gson gson = new Gson();
            signOtherObj = gson.toJson(signOtherObj);
        }

        SignOther signOther = null;
        if (signOtherObj instanceof String)
        {
            String signOtherStr = (String) signOtherObj;
            signOther = new SignOther();
            if (signOtherStr.startsWith("{"))
            {
                try
                {
                    Gson gson = new Gson();
                    signOther = gson.fromJson((String) signOtherObj, SignOther.class);
                }
                catch (Exception e)
                {
                    // signOther is still the fresh instance created above, because the failed
                    // assignment never happened, so the raw text is kept as its content.
                    signOther.content = (String) signOtherObj;
                }
            }
            else
            {
                signOther.content = signOtherStr;
            }
        }
        else if (signOtherObj instanceof SignOther)
        {
            signOther = (SignOther) signOtherObj;
        }

        // Drops info entries whose value is empty. For example, values a, empty and null keep only
        // a. If none remain, infos becomes null rather than an empty list.
        if (signOther != null && signOther.infos != null && !signOther.infos.isEmpty())
        {
            List<SignOther.OtherInfo> infos = new ArrayList<>();
            for (SignOther.OtherInfo otherInfo : signOther.infos)
            {
                if (!TextUtils.isEmpty(otherInfo.value))
                {
                    infos.add(otherInfo);
                }
            }
            signOther.infos = infos.isEmpty() ? null : infos;
        }
        return signOther;
    }

    /**
     * Checks run in order and stop at the first failure. Missing poster, missing title, a title
     * under 5 characters and an unset online value each show a toast and return -1. Time problems
     * return a string resource id for the caller to show; for example, start 100 and end 100 gives
     * tip_publish_start_end.
     */
    public int canJump2Detail()
    {
        if (TextUtils.isEmpty(postUrl))
        {
            ToastUtils.showToast(R.string.tip_publish_poster);
            return -1;
        }
        if (TextUtils.isEmpty(title))
        {
            ToastUtils.showToast(R.string.tip_publish_title);
            return -1;
        }
        if (title.length() < 5)
        {
            ToastUtils.showToast(R.string.tip_publish_title_5);
            return -1;
        }
        if (online == -1)
        {
            ToastUtils.showToast(R.string.tip_publish_address);
            return -1;
        }

        if (startTime >= endTime)
        {
            return R.string.tip_publish_start_end;
        }
        // endTime is in seconds, so the millisecond clock is divided by 1000 before the
        // comparison.
        if (endTime <= System.currentTimeMillis() / 1000)
        {
            return R.string.tip_publish_cur_end;
        }
        // Checked only when canSign is not 1; for example, end 100 with signEndTime 200 fails
        // here.
        if (!isCanSign() && endTime < signEndTime)
        {
            return R.string.tip_publish_enroll_end;
        }
        return 0;
    }

    /**
     * Also switches the draft to online, so after clearing, canJump2Detail's online check passes.
     */
    public void clearAddress()
    {
        setOnlineAddress(true);
        lng = null;
        lat = null;
        province = null;
        city = null;
        area = null;
        street = null;

    }

    public SignOther getSignOther()
    {
        // Returns signOtherTemp only for the SPECIAL sign type; any other type gives null even
        // when the field is set.
        return signType == SignType.SPECIAL.getValue() ? signOtherTemp : null;
    }

    /**
     * 是否是免费
     */
    public boolean isFree()
    {
        return feeOption == 1;
    }

    public boolean isRecommend()
    {
        return isRecommend == 1;
    }

    public boolean isOnline()
    {
        return online == 1;
    }

    public void setOnlineAddress(boolean online)
    {
        this.online = online ? 1 : 0;
    }

    /**
     * 是否开启了报名
     */
    public boolean isCanSign()
    {
        return canSign == 1;
    }

    /**
     * 活动报名模版
     */
    public SignType getSignType()
    {
        return SignType.getSignType(signType);
    }

    public void setFree(boolean free)
    {
        this.feeOption = free ? 1 : 2;
    }

    /**
     * 需要上传Image个数
     */
    public int getNeedUploadImageSize()
    {
        // Counts images not yet on a server. The poster counts when posterNetUrl is set and does
        // not start with http, and each detail whose needUploadImage is true adds one. For
        // example, a local poster path plus two of three details needing upload gives 3.
        int count = 0;
        if (posterNetUrl == null || posterNetUrl.startsWith("http"))
        {

        }
        else
        {
            count += 1;
        }

        // 不需要上传
        if (details == null || details.isEmpty())
        {
        }
        else
        {
            for (UiComponent u : details)
            {
                count += u.needUploadImage() ? 1 : 0;
            }
        }
        return count;
    }

    public String getTime(boolean isStart)
    {
        return TimeFormatUtils.formatFullDateTime(isStart ? startTime : endTime);
    }

    public String getTimeTwo()
    {
        return TimeFormatUtils.formatTimeRange(startTime, endTime);
    }

    public String getSignEndTime()
    {
        return TimeFormatUtils.formatFullDateTime(signEndTime);
    }
}
