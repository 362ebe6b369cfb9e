/*
 * Draws five stars from one Path built for the current size and fills each star in proportion to
 * the rating, so 2.5 shows two full stars and half of the third. setStar clamps the value and
 * redraws, and a touch turns the finger's cell into a whole rating while the view is clickable.
 */
package com.soldalin.party.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分控件：五颗星横排，可显示小数星级；可点击时按触摸位置设置整数星级
 */
public class RatingBar extends View
{
    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float star;
    /**
     * Side of one star's square in pixels; it stays 0 until the first onSizeChanged.
     */
    private float starSize;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(0xFFE5E5E5);
        fillPaint.setColor(0xFFFFB300);
        // Clickable by default; setClickable(false) makes the view display-only, because
        // onTouchEvent then returns false.
        setClickable(true);
    }

    /**
     * 设置星级，超出 0 到 5 的值按边界处理
     */
    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // One star fits a square cell of the smaller of height and a fifth of the width.
        starSize = Math.min(h - getPaddingTop() - getPaddingBottom(), (w - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT);
        float cx = starSize / 2, cy = starSize / 2, outer = starSize / 2, inner = outer * 0.4f;
        starPath.reset();
        // Ten points 36 degrees apart alternate between outer tips and inner corners at 0.4 of the
        // outer radius. Starting at -90 degrees puts the first tip straight up.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            // Centres each star in its cell. With width 200, height 30 and no padding, the cell is
            // 40 and starSize is 30, so the offset is 5 plus 40 per star.
            canvas.translate(getPaddingLeft() + cell * i + (cell - starSize) / 2, getPaddingTop());
            canvas.drawPath(starPath, emptyPaint);
            // With a rating of 3.5, star index 3 gets 0.5 and index 4 gets -0.5, so index 4 shows
            // only the empty star.
            float fraction = Math.min(1, star - i);
            if (fraction > 0) {
                // A partial star is the filled star clipped to the fraction of its cell.
                canvas.clipRect(0, 0, starSize * fraction, starSize);
                canvas.drawPath(starPath, fillPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The touched cell and all before it are lit, e.g. a touch in the third cell gives 3.
                setStar((float) Math.ceil((event.getX() - getPaddingLeft()) / cellWidth()));
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        // Always true while the view is clickable, so it keeps receiving the move and up events of
        // the gesture.
        return true;
    }
}
