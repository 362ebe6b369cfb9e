/*
 * Carries the tag, sponsor and place lists for the header of the home and search pages. Each list
 * has an integer flag that reports whether more entries exist.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * @Description: 主页推荐和搜索页搜索头部数据
 */

public class SearchLink extends BaseInfo {

    @SerializedName("tagsMore")
    public int tagsMore;

    @SerializedName("tags")
    public List<Tag> tags;

    @SerializedName("sponsorsMore")
    public int sponsorsMore;

    @SerializedName("sponsors")
    public List<Sponsor> sponsors;

    @SerializedName("placesMore")
    public int placesMore;

    @SerializedName("places")
    public List<Place> places;

    /**
     * A flag means more only when it equals 1; 0 or any other value returns false.
     */
    public boolean isTagMore() {
        return tagsMore == 1;
    }

    public boolean isSponsorMore() {
        return sponsorsMore == 1;
    }

    public boolean isPlaceMore() {
        return placesMore == 1;
    }
}
