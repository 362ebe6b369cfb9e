/*
 * Tag with an image URL, description, share URL and a follow flag read from the JSON key
 * isAttention.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class DetailTag extends Tag {
    /** 图片地址 */
    @SerializedName("imgUrl")
    public String imgUrl;

    /** 简要 */
    @SerializedName("desc")
    public String desc;

    /** 1->已关注 0->未关注 */
    @SerializedName("isAttention")
    public int isFollow;

    @SerializedName("shareUrl")
    public String shareUrl;

    /**
     * Only 1 counts as followed; setFollow writes 1 or 0, so the value stays in the form this
     * getter checks.
     */
    public boolean isFollow() {
        return isFollow == 1;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow ? 1 : 0;
    }
}
