/*
 * Sets each cell's offsets from its adapter position and the grid's span count. Columns split the
 * horizontal gap between neighbours, and every row after the first gets the vertical gap on top.
 * Subclasses pass pixel sizes through the protected constructor, often built with dp.
 */
package com.soldalin.party.ui.listgroup.divider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: horizontalSpace between neighbouring columns and
 * verticalSpace between rows, none at the outer edges. Any other layout manager counts as one
 * column.
 */
public class CommonDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public CommonDividerItemDecoration(Context context, int horizontalSpaceRes, int verticalSpaceRes) {
        this(context.getResources().getDimensionPixelSize(horizontalSpaceRes),
                context.getResources().getDimensionPixelSize(verticalSpaceRes));
    }

    protected CommonDividerItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    /**
     * Converts dp to pixels at the system display density, rounding to the nearest pixel: 10dp at
     * density 2.75 gives 28.
     */
    protected static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets from here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // Each cell gives up an equal share of the gaps, e.g. with 4 columns and a 12px gap the
        // second column keeps 3px on its left and 6px on its right.
        int column = position % spanCount;
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // The first spanCount positions form the top row and get no top gap; this counts every
        // cell as one column wide.
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
