/*
 * Sets an 8dp gap between columns and a 12dp gap between rows, at system density.
 */
package com.soldalin.party.ui.listgroup.divider;

/**
 * The gaps between the tags of the tag filter's grid.
 */
public class TagsLayoutDividerItemDecoration extends CommonDividerItemDecoration {

    public TagsLayoutDividerItemDecoration() {
        super(dp(8), dp(12));
    }
}
