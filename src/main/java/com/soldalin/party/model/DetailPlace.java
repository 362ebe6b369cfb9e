/*
 * Place with detail extras: a share URL and a follow flag stored as 1 or 0.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class DetailPlace extends Place {
    // 是否关注
    /** 1->已关注 0->未关注 */
    @SerializedName("isAttention")
    public int isAttention;

    @SerializedName("shareUrl")
    public String shareUrl;

    /**
     * Only 1 counts as followed; setAttention writes back 1 or 0 to keep that form.
     */
    public boolean isAttention() {
        return isAttention == 1;
    }

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention ? 1 : 0;
    }
}
