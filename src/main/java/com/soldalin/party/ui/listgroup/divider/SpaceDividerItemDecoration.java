/*
 * Adds the gap as a top offset to each row whose adapter position is above 0, so the first row and
 * rows with no position get none.
 */
package com.soldalin.party.ui.listgroup.divider;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 10dp gap above every row but the first, through which the list's background shows.
 */
public class SpaceDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixels at system density, fixed when the decoration is built: 10dp at density 3 gives 30.
     */
    private final int space = Math.round(10 * Resources.getSystem().getDisplayMetrics().density);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
