/*
 * Place details together with an attention flag, which arrives as an int rather than a boolean.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class SpaceDetailModel {

    // 场地详情信息
    @SerializedName("place")
    public Place place;

    // 是否关注
    @SerializedName("isAttention")
    public int isAttention;
}
