/*
 * Activity detail model filled by Gson. It extends the list item with sharing links, sponsor,
 * place, sign-up settings and join-button state. Integer flags from the server are read through
 * boolean getters. signType and signOther go to SignType and PublishParty for decoding.
 * getDistance combines the inherited lat and lng with the user location saved in preferences under
 * "jingweidu".
 */
package com.soldalin.party.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.model.constant.SignType;
import com.soldalin.party.utils.DistanceCalculator;
import com.soldalin.party.utils.PreferencesHelper;

public class ActivityDetail extends ActivityItem {
    /** 分享地址 */
    @SerializedName("shareUrl")
    public String shareUrl;

    @SerializedName("shareContent")
    public String shareContent;

    /** 活动展示 */
    @SerializedName("contentUrl")
    public String contentUrl;

    /** 活动关注 0->未关注 1-> 已关注 */
    @SerializedName("isAttention")
    public int isAttention;

    /** 分享模板 */
    @SerializedName("invitationUrl")
    public String invitationUrl;

    /** 分享到赞助商 */
    @SerializedName("invitationSponsorUrl")
    public String invitationSponsorUrl;

    /** 赞助商 */
    @SerializedName("sponsor")
    public Sponsor sponsor;

    /** 报名类型 */
    @SerializedName("signType")
    public int signType;

    /** 活动地点 */
    @SerializedName("place")
    public Place place;

    @SerializedName("countTime")
    public long countTime;

    /** 报名/签到内容 */
    @SerializedName("notice")
    public Object signOther;

    /** 收费选项 */
    @SerializedName("feeOption")
    public int feeOption;

    @SerializedName("joinText")
    public String joinText;
    @SerializedName("uid")
    public String publishUid;
    @SerializedName("canJoin")
    public int canJoin;
    @SerializedName("ticketHint")
    public String ticketHint;

    /** 距离 */
    public transient String distance;

    /**
     * 活动是否可以加入
     */
    public boolean canJoin() {
        return canJoin == 1;
    }

    /** 活动是否免费 */
    public boolean isFree() {
        return feeOption == 1;
    }

    public boolean isAttention() {
        return isAttention != 0;
    }

    public SignType getSignType() {
        return SignType.getSignType(signType);
    }

    public SignOther getSignOther() {
        return PublishParty.parseSignOther(signOther, signType);
    }

    /**
     * 得到距离
     */
    public String getDistance() {
        // An online activity, a null place, or both coordinates empty yields an empty string. If
        // only one coordinate is empty, Double.valueOf below throws and the catch still returns an
        // empty string.
        if (isOnline() || place == null || (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lng)))
            return "";
        // With no saved user position, no distance can be computed and an empty string is
        // returned.
        JingWeiDu jingWeiDu = PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class);
        if (jingWeiDu != null) {
            try {
                double endLng = Double.valueOf(lng);
                double endLat = Double.valueOf(lat);
                // Longitude goes before latitude in each pair, with the saved user position as the
                // first point and the activity as the second.
                return "  " + DistanceCalculator.calculateDistance(Double.valueOf(jingWeiDu.longitude), Double.valueOf(jingWeiDu.latitude), endLng, endLat);
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public void setJoinTextView(TextView tv) {
        // The view is enabled only when canJoin is exactly 1, while joinText is shown in every
        // case.
        tv.setEnabled(canJoin());
        tv.setText(joinText);
    }
}
