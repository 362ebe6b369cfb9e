/*
 * Sponsor with detail extras: share content, a share URL and a follow flag stored as 1 or 0.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class DetailSponsor extends Sponsor {
    // 是否关注
    /** 1->已关注 0->未关注 */
    @SerializedName("isAttention")
    public int isAttention;

    @SerializedName("shareContent")
    public String shareContent;

    @SerializedName("shareUrl")
    public String shareUrl;

    /**
     * Only 1 counts as followed; any other stored value reads as not followed, and setAttention
     * writes back 1 or 0.
     */
    public boolean isAttention() {
        return isAttention == 1;
    }

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention ? 1 : 0;
    }
}
