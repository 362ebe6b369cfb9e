/*
 * One recommended city block, holding its activities, province and city ids, the city name and a
 * flag for the show-more entry.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityRecommend {
    @SerializedName("activities")
    public List<ActivityItem> activityItems;
    @SerializedName("provinceId")
    public String provinceId;
    @SerializedName("cityId")
    public String cityId;
    @SerializedName("cityName")
    public String cityName;

    // 是否显示更多
    /** 非0->显示 0->隐藏 */
    @SerializedName("showMore")
    public int showMore;

    /**
     * Any nonzero value shows the entry, not just 1.
     */
    public boolean isShowMore() {
        return showMore != 0;
    }
}
