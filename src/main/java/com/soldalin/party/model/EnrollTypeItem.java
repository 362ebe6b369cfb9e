/*
 * Serializable sign-up field with a name and a label, plus an isSelect flag that is also exposed
 * through a getter.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnrollTypeItem implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("label")
    public String label;

    public boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }
}
