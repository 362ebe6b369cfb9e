/*
 * Wraps a list of message ids under the JSON key list; the constructor keeps the caller's list
 * reference without copying it.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageIDList {
    @SerializedName("list")
    public List<String> mMessageIdList;

    public MessageIDList(List<String> messageIdList){
        mMessageIdList = messageIdList;
    }
}
