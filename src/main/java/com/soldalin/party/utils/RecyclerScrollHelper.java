/*
 * Smoothly scrolls a RecyclerView with a LinearLayoutManager so a chosen position ends at the top.
 * It also reports scroll deltas while the first visible item is one of the first three.
 * scrollToPosition and the scroll listener share targetPosition and pendingScroll. When the target
 * lies below the visible range, a first smooth scroll brings it into view, and the listener
 * finishes the alignment once scrolling goes idle.
 */
package com.soldalin.party.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>平滑滚动到指定位置，目标项不在可见范围时，滚动停止后再把它对齐到顶部</p>
 *
 * <p>e.g.</p>
 * mRecyclerScrollHelper.scrollToPosition(index);
 */
public class RecyclerScrollHelper {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * Set only when the target is below the visible range, and cleared by the next idle state.
     */
    public boolean pendingScroll;
    public int targetPosition;

    public RecyclerScrollHelper(RecyclerView recyclerView, final ScrollCallback callback) {
        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (layoutManager == null || RecyclerScrollHelper.this.recyclerView == null) {
                    return;
                }

                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    int currentFirstPosition = layoutManager.findFirstVisibleItemPosition();
                    // Child index relative to the first visible item. For example, first visible
                    // 12 and target 15 align child 3 to the top. Out-of-range offsets skip the
                    // alignment.
                    int moveNum = targetPosition - currentFirstPosition;
                    if (moveNum >= 0 && moveNum < recyclerView.getChildCount()) {
                        recyclerView.smoothScrollBy(0, recyclerView.getChildAt(moveNum).getTop());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null || RecyclerScrollHelper.this.recyclerView == null) {
                    return;
                }
                int position = layoutManager.findFirstVisibleItemPosition();
                // The callback receives dy negated, so scrolling back toward the start of the list
                // gives a positive value.
                if (position < 3) {
                    if (callback != null) {
                        callback.onScrolledPosition(position, -dy);
                    }
                }
            }
        });
    }

    public void release() {
        // After release the listener stays attached but returns early, and scrollToPosition
        // returns at once.
        this.layoutManager = null;
        this.recyclerView = null;
    }

    public void scrollToPosition(int position) {
        if (layoutManager == null || recyclerView == null) {
            return;
        }
        targetPosition = position;
        // Stops any scroll in progress before the visible range is measured.
        recyclerView.stopScroll();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible item is left to smoothScrollToPosition.
        if (position <= layoutManager.findFirstVisibleItemPosition()) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItemPosition) {
            // For a visible target, first visible 5 and target 8 use child 3. Scrolling by its top
            // moves it to the top of the list.
            int movePosition = position - firstItemPosition;
            View childView = recyclerView.getChildAt(movePosition);
            int top = childView.getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);
            pendingScroll = true;
        }
    }

    public interface ScrollCallback {
        void onScrolledPosition(int position, int dY);
    }
}
