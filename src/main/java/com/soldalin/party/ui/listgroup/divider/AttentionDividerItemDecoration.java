/*
 * A vertical DividerItemDecoration, so each row gets a one-pixel line below it in the divider
 * colour.
 */
package com.soldalin.party.ui.listgroup.divider;

import android.support.v7.widget.LinearLayoutManager;

/**
 * The divider line between the rows of the follow lists and the other plain record lists.
 */
public class AttentionDividerItemDecoration extends DividerItemDecoration {

    public AttentionDividerItemDecoration() {
        super(LinearLayoutManager.VERTICAL);
    }
}
