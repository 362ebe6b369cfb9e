/*
 * Price range option on BaseListSelectModel, with both bounds kept as strings rather than numbers.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class Price extends  BaseListSelectModel{

    @SerializedName("minPrice")
    public String minPrice;
    @SerializedName("maxPrice")
    public String maxPrice;
}
