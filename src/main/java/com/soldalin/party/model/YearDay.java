/*
 * Pairs a year with a day value, both as plain public ints.
 */
package com.soldalin.party.model;

public class YearDay {

    public int year;
    public int day;

    public YearDay(int year, int day) {
        this.year = year;
        this.day = day;
    }
}
