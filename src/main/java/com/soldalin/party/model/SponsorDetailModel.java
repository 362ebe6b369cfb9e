/*
 * Sponsor details together with an attention flag, which arrives as an int rather than a boolean.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class SponsorDetailModel {

    // 主理人详情信息
    @SerializedName("sponsor")
    public Sponsor sponsor;
    // 是否关注
    @SerializedName("isAttention")
    public int isAttention;
}
