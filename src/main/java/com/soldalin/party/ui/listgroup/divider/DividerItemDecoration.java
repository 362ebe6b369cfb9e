/*
 * Reserves a one-pixel strip after each child in getItemOffsets and paints it in onDraw, so the
 * line sits in the gap rather than over the row. Any orientation other than VERTICAL is treated as
 * horizontal.
 */
package com.soldalin.party.ui.listgroup.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldalin.party.R;

/**
 * A one-pixel line in the divider colour after every row: below it for VERTICAL (1), at its right
 * for HORIZONTAL (0), the LinearLayoutManager orientation constants.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int THICKNESS = 1;
    private final int orientation;
    /**
     * One paint is reused for every draw; its colour is set again at the start of each onDraw.
     */
    private final Paint paint = new Paint();

    public DividerItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, THICKNESS);
        } else {
            outRect.set(0, 0, THICKNESS, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        paint.setColor(parent.getResources().getColor(R.color.divider));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Drawn from the child's current bounds, so the line follows the row as it is laid
                // out; view translation is not included.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + THICKNESS, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + THICKNESS, child.getBottom(), paint);
            }
        }
    }
}
