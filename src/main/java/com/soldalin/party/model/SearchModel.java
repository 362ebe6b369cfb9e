/*
 * Holds one search results page: the page number, a step string, and the activities found.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchModel{
    
    @SerializedName(value = "page")
    public int page;

    @SerializedName(value = "step")
    public String step;
    
    @SerializedName(value = "list")
    public List<ActivityItem> mActivityItems;

}
