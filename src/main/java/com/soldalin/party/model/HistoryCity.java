/*
 * Holds the city history under the JSON key "list". The no-argument constructor starts with an
 * empty ArrayList, and the other keeps the given list reference without copying it.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HistoryCity {
    @SerializedName("list")
    public List<City> historyCityList;

    public HistoryCity(){
        historyCityList = new ArrayList<>();
    }

    public HistoryCity(List<City> historyCityList) {
        this.historyCityList = historyCityList;
    }
}
