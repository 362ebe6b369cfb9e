/*
 * Holds the server's reply after an event is created: share URL, id, share content, price as text
 * and the required sign-up form fields.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 用于创建活动成功
 */
public class PublishPartySuccess implements Serializable
{
    /**
     * 详情分享地址
     */
    @SerializedName("shareUrl")
    public String shareUrl;

    @SerializedName("id")
    public String id;

    /**
     * 返回过来的分享详情
     */
    @SerializedName("content")
    public String content;

    /**
     * 现价
     */
    @SerializedName("price")
    public String price;

    /**
     * 报名必填项   signInfo
     */
    @SerializedName("signInfo")
    public List<SignForm> signFormList;

    public void onDestroy()
    {
        // Clears the form list and drops it to release its entries; a second call does nothing
        // because the list is then null.
        if (signFormList != null)
        {
            signFormList.clear();
            signFormList = null;
        }
    }
}
