package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListData<T> extends BaseInfo implements Serializable {
    @SerializedName("list")
    public List<T> list;
    @SerializedName("total")
    public int total;

    /**
     * A null list counts as empty. total holds the server's total, not list.size().
     */
    public boolean isListEmpty() {
        if (list == null)
            return true;
        else
            return list.isEmpty();
    }
}
