/*
 * Lets the ViewPager keep working when its interception step throws IllegalArgumentException for a
 * touch event.
 */
package com.soldalin.party.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable PhotoView pages: a pinch that ends while the pager intercepts can make
 * the support ViewPager throw "pointerIndex out of range", which is swallowed here.
 */
public class HackyViewPager extends ViewPager
{

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event with the child page, as if the pager had not
            // intercepted it; other exception types still propagate.
            return false;
        }
    }
}
