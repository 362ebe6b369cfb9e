/*
 * One row of the home list. type picks a plain activity or a part of the recommendation block
 * (head, city, activity or more), and the row carries the matching activity, recommendation or
 * city.
 */
package com.soldalin.party.model;

public class HomeActivityItem {
    public final static int TYPE_ACTIVITY = 1;
    public final static int TYPE_RECOMMEND_HEAD = 2;
    public final static int TYPE_RECOMMEND_CITY = 3;
    public final static int TYPE_RECOMMEND_ACTIVITY = 4;
    public final static int TYPE_RECOMMEND_MORE = 5;


    public int type;
    public ActivityItem activityItem;

    // 热门城市相关
    public ActivityRecommend mActivityRecommend;
    public City city;

    public HomeActivityItem(int type) {
        this.type = type;
    }

}
