/*
 * Draws the data's strings as a vertical list around a centre row and scrolls it by drag or fling,
 * always coming to rest with an item exactly at the centre. The position is kept as the pixel
 * offset scrollY, and onDraw renders rows from it. onTouchEvent changes it directly while dragging
 * and hands the release to a Scroller. computeScroll copies the scroller into scrollY each frame
 * and, when the scroller finishes, derives the item index and reports it if it changed. Item
 * height comes from the view height in onSizeChanged, which recomputes scrollY from the current
 * index.
 */
package com.soldalin.party.ui.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的一列文字，中间一行为当前项；拖动或快速滑动后停在最近的一项，
 * 停下的项变化时回调 OnItemSelectedListener（setSelectedItemPosition 等代码设置不回调）
 */
public class WheelPicker extends View
{
    private static final int VISIBLE_ITEM_COUNT = 7;

    /**
     * A raw list whose elements are drawn with String.valueOf; setData stores the given reference.
     */
    private List data = new ArrayList();
    /**
     * Index of the centred item; setSelectedItemPosition and the end of a scroll in computeScroll
     * change it, and only the latter notifies the listener.
     */
    private int currentItemPosition;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private int itemHeight;
    /** Pixels scrolled from the first item; the item at the centre is scrollY / itemHeight. */
    private int scrollY;
    private float lastY;

    public interface OnItemSelectedListener
    {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFE5E5E5);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * 设置数据，当前位置保留，超出新数据时落到最后一项
     */
    public void setData(List data) {
        this.data = data;
        // An empty list gives min(position, -1) = -1, which setSelectedItemPosition clamps to 0.
        setSelectedItemPosition(Math.min(currentItemPosition, data.size() - 1));
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        // Stopping the scroller first keeps a running fling from moving the wheel on and reporting
        // a different item afterwards.
        scroller.forceFinished(true);
        currentItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        // Before the first onSizeChanged itemHeight is 0, so the offset stays 0 until that method
        // recomputes it from the index.
        scrollY = currentItemPosition * itemHeight;
        invalidate();
    }

    /**
     * 选中与给定文字相同的项，没有相同的项时不变
     */
    public void setSelectedItemData(String itemData) {
        int position = data.indexOf(itemData);
        if (position >= 0) {
            setSelectedItemPosition(position);
        }
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each row is 1.6 times the font spacing, and the wanted height is seven rows plus
        // padding; the width simply follows the spec.
        int lineHeight = (int) (textPaint.getFontSpacing() * 1.6f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(lineHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // At least 1, so the divisions by itemHeight in onDraw and snap never divide by zero; a
        // 700 px content height gives 100 px rows.
        itemHeight = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEM_COUNT);
        scrollY = currentItemPosition * itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        // ascent is negative, so this offset moves the baseline down by half the text height and
        // centres the glyphs on y.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        // Draws the centre index plus or minus four rows, one more than half the visible count, so
        // rows sliding in at the edges already show.
        int first = Math.max(0, scrollY / itemHeight - VISIBLE_ITEM_COUNT / 2 - 1);
        int last = Math.min(data.size() - 1, scrollY / itemHeight + VISIBLE_ITEM_COUNT / 2 + 1);
        for (int i = first; i <= last; i++) {
            // With itemHeight 100 and scrollY 250, item 2 is drawn 50 px above the centre and item
            // 3 50 px below it.
            float y = centerY + i * itemHeight - scrollY;
            // 0 at the centre row, growing by 1 per row away from it; farther rows fade out.
            float distance = Math.abs(y - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? 0xFF333333 : 0xFF999999);
            // Alpha falls by a quarter per row and stops at 20 percent: a distance of 2 gives 0.5,
            // about 127.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (VISIBLE_ITEM_COUNT / 2 + 1))));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baseline, textPaint);
        }
        // The two lines bound the centre row, half an item above and below centerY.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    private int maxScrollY() {
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    /**
     * Rounds to the nearest item and keeps it within the data.
     */
    private int snap(int y) {
        // With itemHeight 100, 249 snaps to 200 and 250 to 300, and anything past the last item
        // snaps to maxScrollY.
        return Math.max(0, Math.min(maxScrollY(), Math.round(y / (float) itemHeight) * itemHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is kept from intercepting, so a surrounding scroll container does not
                // take vertical drags.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A touch stops a running fling where it is; the release then snaps from there.
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY minus y positive and raises scrollY toward
                // later items; the sum is clamped to the data range.
                scrollY = Math.max(0, Math.min(maxScrollY(), scrollY + (int) (lastY - event.getY())));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is capped at the system maximum; it is negated below because an upward
                // finger speed is negative but must raise scrollY.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // The fling ends exactly on an item.
                    scroller.fling(0, scrollY, 0, -velocityY, 0, 0, 0, maxScrollY());
                    scroller.setFinalY(snap(scroller.getFinalY()));
                } else {
                    // A slow release glides the short distance to the nearest item.
                    scroller.startScroll(0, scrollY, 0, snap(scrollY) - scrollY);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called during drawing; nothing happens unless the scroller is still moving.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        scrollY = scroller.getCurrY();
        invalidate();
        if (scroller.isFinished()) {
            // The division is exact, because every scroll ends on a snapped multiple of
            // itemHeight.
            int position = scrollY / itemHeight;
            if (position != currentItemPosition) {
                currentItemPosition = position;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(this, data.get(position), position);
                }
            }
        }
    }
}
