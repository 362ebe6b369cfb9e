/*
 * Lays out a row whose first child fills the view and whose remaining children sit side by side
 * past its right edge, revealed by scrolling the view left. onInterceptTouchEvent decides whether
 * a horizontal drag, or a tap on an open row, belongs to the row. onTouchEvent then moves the
 * scroll offset and, on release, animates to fully open or fully closed. A static field records
 * the one open row, so touching another row closes it, and open, close and detach keep that field
 * in step.
 */
package com.soldalin.party.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单条目：第一个子 View 是内容，其后的子 View 是排在右侧的菜单，左滑展开；
 * 同一时间只有一个条目展开，由 getViewCache() 取得
 */
public class SwipeMenuLayout extends ViewGroup
{
    /**
     * The single open row shared by every instance; only open sets it and only close or detach of
     * that same row clears it, so it is null while every row is closed.
     */
    private static SwipeMenuLayout viewCache;

    private final int touchSlop;
    /**
     * Ten times the system minimum fling speed, in the pixels per second that VelocityTracker
     * reports for units of 1000; only a release faster than this counts as a fling.
     */
    private final int minFlingVelocity;
    /**
     * Sum of the measured widths of all visible children after the first, recomputed in every
     * onMeasure; it is both the largest scroll offset and the fully open position.
     */
    private int menuWidth;
    /**
     * downX and downY anchor the slop test for the current gesture; lastX is the previous event's
     * x, so each move scrolls by its own delta.
     */
    private float downX, downY, lastX;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 10;
    }

    /**
     * 当前展开的条目，没有则为 null
     */
    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view's own size comes from the content child alone; menu widths only feed menuWidth,
        // so menus hang outside the bounds until scrolled in.
        int contentWidth = 0, contentHeight = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (i == 0) {
                contentWidth = child.getMeasuredWidth();
                contentHeight = child.getMeasuredHeight();
            } else {
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // Menu items take the content's height, so a match_parent menu fills the row.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed edge to edge; with no padding, content 1000 wide and menus 150 and
        // 100 wide, the menus span 1000 to 1150 and 1150 to 1250, shown as getScrollX() goes from
        // 0 to 250.
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because when a child takes the down event, onTouchEvent sees only
                // the later moves and relies on these values.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A down on any other row closes the open one before this gesture is handled.
                if (viewCache != null && viewCache != this) {
                    viewCache.close();
                }
                // A touch on the content of the open row only closes it.
                return viewCache == this && ev.getX() < getWidth() - getScrollX();
            // A move is claimed only once it passes the slop and is more horizontal than vertical,
            // e.g. dx 20 and dy 8 with slop 16; the parent is then told not to intercept, so a
            // vertical list cannot take the gesture back.
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels the child's
        // touch.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker lives for one gesture: obtained lazily here and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // This runs when no child took the down event, so the intercept branch did not run
                // for this move; only horizontal distance is checked here.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left raises the offset: at offset 40, a move from x 200 to
                    // 170 gives 70, which is then clamped to 0..menuWidth.
                    int scrollX = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Negative velocity means the finger moved left, toward opening.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fast swipe decides by direction, a slow one by whether half the menu shows.
                if (dragging && (velocityX < -minFlingVelocity || (velocityX <= minFlingVelocity && getScrollX() > menuWidth / 2))) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                break;
        }
        return true;
    }

    private void open() {
        // Set before animating, so the row counts as open at once and a down on another row closes
        // it.
        viewCache = this;
        smoothScrollTo(menuWidth);
    }

    /**
     * 收起菜单
     */
    public void close() {
        // Only the open row clears the shared field, so closing an already closed row leaves
        // another open row recorded.
        if (viewCache == this) {
            viewCache = null;
        }
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Cancelling the running animation stops an open and a close from writing the offset in
        // turn.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a half-dragged row finishes from where the finger
        // left it, over 200 ms.
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        if (viewCache == this) {
            viewCache = null;
        }
        if (animator != null) {
            animator.cancel();
        }
        // The animation is cancelled first, so no pending frame can scroll the detached row again
        // after this reset.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
