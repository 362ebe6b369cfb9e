/*
 * Wraps the saved search terms under the key list.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory extends BaseInfo {
    @SerializedName(value = "list")
    public List<String> list;

    public SearchHistory(List<String> list) {
        this.list = list;
    }

    /**
     * Starts with an empty list, so a history built without arguments can be appended to straight
     * away.
     */
    public SearchHistory() {
        list = new ArrayList<>();
    }
}
