/*
 * Draws an on/off switch as a pill-shaped track with a circular knob, which the user can drag or
 * tap between the two ends. The knob moves by scrolling the view's content. The knob is drawn at a
 * fixed content position, while the track rectangle is shifted against the scroll so it stays put
 * on screen. The knob's offset from the left end is minus getScrollX. Touch handling and
 * setToggleState set touchPhase to TOUCH_UP when a move to an end begins; computeScroll, which
 * runs during drawing, then commits the state that matches the position reached and notifies the
 * listener. The track colour is blended from offColor to onColor by that offset.
 */
package com.soldalin.party.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.soldalin.party.R;


/**
 * 自定义开关Button
 */

public class LToggleButton extends View implements View.OnTouchListener
{

    private int onColor;    // 开的颜色
    private int offColor;   // 关的颜色
    /**
     * Track colour for the current knob offset, recomputed on each move and used by onDraw.
     */
    private int currentColor;   // 圆扣滑动的实时颜色
    /**
     * Set in onMeasure as the height minus the vertical padding, so padding shrinks the knob
     * inside the track.
     */
    private float circleDiameter;   // 圆扣的直径
    private RectF trackRect;    // 画圆角矩形的区域
    private Paint circlePaint;  // 圆扣颜色画笔
    private Paint backgroundPaint;  // 背景颜色画笔

    private float downX;    // 记录touch点
    /**
     * TOUCH_DOWN means a drag is under way. TOUCH_UP means a move to an end is pending, and
     * computeScroll commits it and returns to TOUCH_IDLE.
     */
    private int touchPhase;                // 0: 空闲 1: 开始滑动 2：终止滑动
    private static final int TOUCH_IDLE = 0;
    private static final int TOUCH_DOWN = 1;
    private static final int TOUCH_UP = 2;

    /**
     * Knob centre and travel limits in pixels, filled in by onMeasure and onLayout.
     */
    private ToggleRange range;  // 保存位置信息
    private Scroller scroller;
    private ColorEvaluator colorEvaluator;  // 获取滑动时的渐变颜色

    private OnToggleStateChangeListener stateListener;

    private static final int STATE_OFF = 1;
    private static final int STATE_ON = 2;
    private int state;

    /**
     * When true, the next commit in computeScroll does not call the listener; the commit clears it
     * again.
     */
    private boolean suppressCallback;
    /**
     * Time of the last down event, used to tell a tap from a drag on release.
     */
    private long downTime;

    public LToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LToggleButton(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // 获取自定义参数
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LToggleButton);
        offColor = a.getColor(R.styleable.LToggleButton_offColor, 0x44DB5B);
        onColor = a.getColor(R.styleable.LToggleButton_onColor, 0xF9F9F9);
        a.recycle();
        //设置可点击状态
        this.setClickable(true);
        //添加触摸监听事件
        this.setOnTouchListener(this);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(0xffffffff);

        range = new ToggleRange(0, 0);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(offColor);

        trackRect = new RectF();
        currentColor = offColor;
        // Fraction 0 gives offColor and fraction 1 gives onColor.
        colorEvaluator = new ColorEvaluator(currentColor, onColor);
        touchPhase = TOUCH_IDLE;

        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Computes 1 + (t - 1)^5, which starts fast and ends slowly: t = 0 gives 0, t =
                // 0.5 gives 0.96875 and t = 1 gives 1.
                return ((input - 1.0f) * (input - 1.0f) * (input - 1.0f) * (input - 1.0f) * (input - 1.0f)) + 1.0f;
            }
        };

        scroller = new Scroller(context, interpolator);
        setStateValue(STATE_OFF);
    }

    /**
     * 通过位移来实现拖动
     */
    private void dragBy(int distanceX) {
        // 防止滑出范围
        distanceX = checkOffset(distanceX);
        // 移动圆扣和进度条
        trackRect.offset(-distanceX, 0);
        // 移动滑动的区域
        scrollBy(-distanceX, 0);
        // 更新颜色
        currentColor = colorEvaluator.evaluate((Math.abs(getScrollX())) / (range.maxX - range.minX));

    }

    /**
     * 通过距离来判断最终在滑出区域是关还是开
     */
    private void snapToNearestState() {
        // 特殊处理，避免点击时并没有刷新UI
        if (System.currentTimeMillis() - downTime < ViewConfiguration.getTapTimeout()) {
            // A release within the tap timeout counts as a tap and flips the state with an
            // animation, wherever the knob was dragged.
            toggle();
            return;
        }

        // Positive knob offset from the left end. With width 100 and height 40, maxX is 60 and
        // halfWidth 30, so a release at 25 returns the knob to off and one at 35 jumps it to on,
        // both without animation.
        float scrollX = -getScrollX();
        if (scrollX < range.halfWidth) {
            setScrollPosition(0, 0);
        } else {
            setScrollPosition(-range.maxX, 0);
        }
        // The redraw runs computeScroll. With touchPhase at TOUCH_UP and the knob at an end, that
        // call commits the state.
        invalidate();
    }


    private int checkOffset(int distanceX) {
        // Shortens the move so the knob offset stays between minX and maxX. For example, with
        // offset 50, a move of +20 and maxX 60, the target of 70 is cut back to a move of 10.
        int scrollX = -getScrollX();
        int target = scrollX + distanceX;
        if (target < range.minX) {
            distanceX = (int) (range.minX - scrollX);
        }
        if (target > range.maxX) {
            distanceX = (int) (range.maxX - scrollX);
        }
        return distanceX;
    }

    /**
     * 设置偏移位置和改变View的颜色
     */
    private void setScrollPosition(float scrollX, float scrollY) {
        // The track moves with the scroll, so it stays fixed on screen while the knob is carried
        // along.
        trackRect.offsetTo(scrollX, scrollY);
        scrollTo((int) scrollX, (int) scrollY);
        // The fraction is the knob offset over the full travel: 30 of 60 gives 0.5, halfway
        // between the two colours.
        currentColor = colorEvaluator.evaluate((Math.abs(getScrollX())) / (range.maxX - range.minX));
    }

    /**
     * 动画移动
     */
    private void animateScrollTo(float scrollX, float scrollY, boolean animate) {

        int dx = (int) (scrollX - getScrollX());
        int dy = (int) (scrollY - getScrollY());
        // The move lasts 300 ms, or 0 ms when not animated, in which case it ends on the first
        // computeScroll.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, animate ? 300 : 0);
        invalidate();
    }

    /**
     * 设置状态值
     */
    private void setStateValue(int state) {
        this.state = state;
    }

    /**
     * Does not change touchPhase, so the position check in computeScroll notifies the listener
     * only if a touch or setToggleState had left touchPhase at TOUCH_UP.
     */
    public void setChecked(boolean checked) {
        // The stored state changes at once; the requested layout moves the knob to match.
        setStateValue(checked ? STATE_ON : STATE_OFF);
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves the knob, updates the colour and asks for the
        // next frame.
        if (scroller.computeScrollOffset()) {
            setScrollPosition(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            return;
        }

        // 滚动结束后根据位置确定状态并通知监听器
        if (Math.abs(getScrollX()) == range.minX && touchPhase == TOUCH_UP) {
            // The state is taken from where the knob stopped, not from the request that moved it.
            // The check runs only after a touch or setToggleState has set TOUCH_UP, so a plain
            // redraw does not notify.
            setStateValue(STATE_OFF);
            touchPhase = TOUCH_IDLE;
            if (stateListener != null && !suppressCallback) {
                stateListener.onStateChanged(state == STATE_ON);
            }
            // Cleared after every commit, so suppression covers one change only.
            suppressCallback = false;
        } else if (Math.abs(getScrollX()) == range.maxX && touchPhase == TOUCH_UP) {
            // The knob stopped at the right end, so the state becomes on.
            setStateValue(STATE_ON);
            touchPhase = TOUCH_IDLE;
            if (stateListener != null && !suppressCallback) {
                stateListener.onStateChanged(state == STATE_ON);
            }
            suppressCallback = false;
        }
    }

    public boolean getToggleState() {
        return this.state == STATE_ON;
    }

    public void toggle() {
        // Goes through the int overload, which leaves suppressCallback unset, so the listener is
        // told about the flip.
        setToggleState(this.state == STATE_ON ? STATE_OFF : STATE_ON);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        backgroundPaint.setColor(currentColor);
        // A corner radius of half the height gives the track round ends.
        canvas.drawRoundRect(trackRect, getHeight() / 2f, getHeight() / 2f, backgroundPaint);
        // The centre stays fixed in content coordinates, so the scroll alone decides where the
        // knob appears.
        canvas.drawCircle(range.centerX, range.centerY, circleDiameter / 2, circlePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The knob centre is placed half the height from the left edge, so at scroll 0 the knob
        // touches the left end, and maxX = width - height moves it to the right end.
        range.centerY = range.centerX = (bottom - top) / 2f;
        // Every layout pass re-places the knob from the stored state, ending a scroll begun before it.
        scroller.forceFinished(true);
        // The knob is placed without animation and without a commit from computeScroll.
        if (state == STATE_ON) {
            setScrollPosition(-range.maxX, 0);
        } else {
            setScrollPosition(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Travel is computed from the spec sizes; for example, width 100 and height 40 give maxX
        // 60 and halfWidth 30.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        circleDiameter = height - getPaddingTop() - getPaddingBottom();
        range.minX = 0;
        range.maxX = width - height;
        range.halfWidth = (int) (range.maxX / 2);
        // 设置画圆角矩形的尺寸
        trackRect.set(0, 0, width, height);
        // The measured size itself comes from View's default handling of the same specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps a scrolling parent from taking over the horizontal drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPhase = TOUCH_DOWN;
                downX = event.getX();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchPhase == TOUCH_DOWN && isTouchInside(event)) {
                    // The move is measured from the previous event, and downX is updated each
                    // time, so dragBy receives small steps and not a running total.
                    int distanceX = (int) (event.getX() - downX);
                    downX = event.getX();
                    dragBy(distanceX);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag already ended by leaving the view is not snapped again.
                if (touchPhase != TOUCH_DOWN) break;
                // Marks the end as pending before snapping, so the redraw that follows commits the
                // new state.
                touchPhase = TOUCH_UP;
                snapToNearestState();
                break;
        }

        // Every event is consumed, so this listener alone handles the touch sequence.
        return true;
    }

    /**
     * 判断滑动的位置是否还在Button内
     * 滑出范围的话, 终止状态
     */
    private boolean isTouchInside(MotionEvent event) {
        // Leaving the view vertically ends the drag by snapping; later moves and the up are ignored.
        if (event.getY() < 0 || event.getY() > getHeight()) {
            // Snapping at once ends the drag when the finger leaves the view vertically.
            touchPhase = TOUCH_UP;
            snapToNearestState();
            return false;
        }
        return true;
    }

    /**
     * 设置LToggleButton的状态变化监听器
     */
    public void setOnStateChangeListener(OnToggleStateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * 设置开关钮的状态
     */
    public void setToggleState(int state) {
        // Animated by default. The listener is notified when the move finishes.
        setToggleState(state, true);
    }

    /**
     * 设置开关钮的状态，是否动画展示
     */
    public void setToggleState(int state, boolean animate) {
        switch (state) {
            case STATE_OFF:
                // TOUCH_UP makes computeScroll commit the state and notify once the move ends. The
                // state is also set at once, so getToggleState reflects the request before the
                // move finishes.
                touchPhase = TOUCH_UP;
                animateScrollTo(0, 0, animate);
                setStateValue(state);
                break;
            case STATE_ON:
                touchPhase = TOUCH_UP;
                animateScrollTo(-range.maxX, 0, animate);
                setStateValue(state);
                break;
            default:
                // Only STATE_OFF and STATE_ON are accepted.
                throw new IllegalArgumentException("ToggleButton setToggleState 参数state不符合要求");
        }
    }

    public void setToggleState(Boolean state) {
        setToggleState(state, true);
    }

    public void setToggleState(Boolean state, boolean animate) {
        // Suppresses the listener for this change, which makes these overloads suited to setting
        // the state from code without a callback.
        this.suppressCallback = true;
        this.setToggleState(state ? STATE_ON : STATE_OFF, animate);
    }

    /**
     * 内部类 记录区域范围
     */
    public class ToggleRange
    {

        /**
         * centerX and centerY are both set to half the view height in onLayout.
         */
        public float centerX;   // 圆心x
        public float centerY;   // 圆心y
        /**
         * Set to 0 in onMeasure.
         */
        public float minX;  // min
        /**
         * Knob travel in pixels, equal to width minus height.
         */
        public float maxX;  // max
        /**
         * Half of maxX, truncated. A release with the knob offset below it snaps to off.
         */
        public float halfWidth; // 区域的左半边


        public ToggleRange(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }

    /**
     * 内部类，用户获取 滑动时的渐变颜色
     */
    public class ColorEvaluator
    {

        /**
         * Each colour is split into four 8-bit channels. Index 0 holds the lowest byte (blue) and
         * index 3 the highest (alpha).
         */
        private int[] startChannels;
        private int[] endChannels;
        private int startColor;
        private int endColor;

        public ColorEvaluator(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;

            this.startChannels = new int[4];
            this.endChannels = new int[4];

            for (int i = 0, shift = 0; i < 4; i++, shift += 8) {
                // Channel i is bits 8i to 8i+7 of the colour.
                this.startChannels[i] = (startColor >> shift) & 0x000000ff;
                this.endChannels[i] = (endColor >> shift) & 0x000000ff;
            }
        }

        public int evaluate(float fraction) {
            int[] evaluatedChannels = new int[4];
            for (int i = 0; i < 4; i++) {
                // Straight-line blend per channel: from 0 to 200 at fraction 0.5 gives 100.
                evaluatedChannels[i] = (int) (startChannels[i] + ((endChannels[i] - startChannels[i]) * fraction));
            }

            // The channels are reassembled in alpha, red, green, blue order.
            return Color.argb(evaluatedChannels[3], evaluatedChannels[2], evaluatedChannels[1], evaluatedChannels[0]);
        }
    }

    /**
     * 切换状态变化监听器
     */
    public interface OnToggleStateChangeListener
    {
        /**
         * Called with true when the committed state is on.
         */
        void onStateChanged(boolean on);
    }


}
