/*
 * Pairs a type code, such as DISTANCE, DATE, PRICE, TAG or ALL, with a display name, both given at
 * construction.
 */
package com.soldalin.party.model;

public class ConditionModel {
    public int type;
    public String name;

    public static final int DISTANCE = 1;
    public static final int DATE = 2;
    public static final int PRICE = 3;
    public static final int TAG = 0;
    public static final int ALL = -1;

    public ConditionModel(int type,String name) {
        this.name = name;
        this.type = type;
    }
}
