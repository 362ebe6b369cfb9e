/*
 * Sets both the column gap and the row gap to 10dp, converted at the system density.
 */
package com.soldalin.party.ui.listgroup.divider;

/**
 * The gaps between the date choices of the date filter's grid.
 */
public class DateLayoutDividerItemDecoration extends CommonDividerItemDecoration {

    public DateLayoutDividerItemDecoration() {
        super(dp(10), dp(10));
    }
}
