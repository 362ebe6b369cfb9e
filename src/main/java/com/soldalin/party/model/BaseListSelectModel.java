/*
 * Serializable list entry with a name from the server and an isSelect flag for its selection
 * state.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseListSelectModel extends BaseInfo implements Serializable {

    /** 标签名 */
    @SerializedName("name")
    public String name;

    /** 是否选中 */
    public boolean isSelect;

}
