/*
 * Entry tile from the server with name, image, description and an action code, plus an optional
 * native page and the page count to request, which defaults to 1.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class ActivityEntryItem {
    public final static int ENTRY_PUBLISH = 1;
    public final static int ENTRY_ACTIVITY = 2;

    public final static int ACTION_DEFAULT = 1;

    public final static int ACTION_PAGE = 5;

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("img")
    public String img;
    @SerializedName("desc")
    public String desc;
    @SerializedName("action")
    public int action;
    @SerializedName("page")
    public NativePage page;
    @SerializedName("hint")
    public String hint;

    // 需要请求的页数
    @SerializedName("pageNum")
    public int pageNum = 1;

    /**
     * Action codes 1 through 5 all count as jumps, so ACTION_DEFAULT (1) and ACTION_PAGE (5) both
     * return true; 0 and any other value return false.
     */
    public boolean isJumpPage() {
        return action == 1
                || action == 2
                || action == 3
                || action == 4
                || action == 5;
    }

}
