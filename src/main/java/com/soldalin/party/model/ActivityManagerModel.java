/*
 * Activity item extended with a message-push flag stored as 0 or 1, comment and person red-dot
 * counts as strings, an invitation URL and an ApplyButton.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class ActivityManagerModel extends ActivityItem {
    /** 是否接受留言通知0不接受 1接受 */
    @SerializedName("isMessagePush")
    public int isMessagePush;

    /** 评论小红点 */
    @SerializedName("commentRedNum")
    public String commentRedNum;

    /** 人员小红点 */
    @SerializedName("personRedNum")
    public String personRedNum;

    /** 分享页面 */
    @SerializedName("invitationUrl")
    public String invitationUrl;

    /** 报名数据 */
    @SerializedName("applyButton")
    public ApplyButton applyButton;

    public boolean isMessagePushOpen() {
        return isMessagePush == 1;
    }

    /**
     * Writes 1 or 0 so the value keeps the convention isMessagePushOpen reads; any value other
     * than 1 reads as closed.
     */
    public void setIsMessagePush(boolean isOpen) {
        isMessagePush = isOpen ? 1 : 0;
    }

}
