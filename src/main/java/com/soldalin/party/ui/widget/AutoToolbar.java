/*
 * A Toolbar that scales its title and subtitle text and its children with the AutoLayout library.
 * The constructor reads the pixel text sizes of the title and subtitle text appearances once. Each
 * measure pass then writes the scaled sizes into Toolbar's private title views by reflection and
 * lets AutoLayoutHelper resize the children before Toolbar measures. Children get the LayoutParams
 * subclass so that each carries the AutoLayoutInfo the helper needs.
 */
package com.soldalin.party.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.soldalin.party.R;
import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.utils.AutoLayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.autolayout.utils.DimenUtils;

import java.lang.reflect.Field;


public class AutoToolbar extends Toolbar
{


    private final AutoLayoutHelper autoLayoutHelper = new AutoLayoutHelper(this);
    private int titleTextSize;
    private int subtitleTextSize;

    public AutoToolbar(Context context) {
        this(context, null);
    }

    public AutoToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads with the AppCompat Toolbar style as default, so a toolbar with no text appearance
        // set falls back to the AppCompat title and subtitle appearances.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, defStyleAttr, R.style.Widget_AppCompat_Toolbar);
        int mTitleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
        int mSubtitleTextAppearance = a.getResourceId(R.styleable.Toolbar_subtitleTextAppearance, R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle);
        // Either size is -1 when the appearance does not give a pixel value, and -1 later means
        // leave that text unchanged.
        titleTextSize = this.readTextSize(mTitleTextAppearance);
        subtitleTextSize = this.readTextSize(mSubtitleTextAppearance);
        a.recycle();
    }

    /**
     * Reads the first attribute of R.styleable.TextAppearance from the given style. It returns its
     * pixel size only when DimenUtils.isPxVal accepts the value, and -1 otherwise. The finally
     * block recycles the array on both paths.
     */
    private int readTextSize(int resId) {
        int textSize = -1;
        TypedArray ta = getContext().obtainStyledAttributes(resId, R.styleable.TextAppearance);
        try {
            TypedValue peekValue = ta.peekValue(0);
            if (!DimenUtils.isPxVal(peekValue)) {
                return textSize;
            } else {
                return ta.getDimensionPixelSize(0, -1);
            }
        } finally {
            ta.recycle();
        }
    }

    private void applyTextSizes() {
        // A title is skipped when it is empty or its size was never read.
        if (!TextUtils.isEmpty(this.getTitle()) && this.titleTextSize != -1) {
            this.setFieldTextSize("mTitleTextView", this.titleTextSize);
        }
        if (!TextUtils.isEmpty(this.getSubtitle()) && this.subtitleTextSize != -1) {
            this.setFieldTextSize("mSubtitleTextView", this.subtitleTextSize);
        }
    }

    // 通过反射取得 Toolbar 的私有标题控件并设置字号
    private void setFieldTextSize(String fieldName, int textSize) {
        try {
            // The field is looked up on the direct superclass of the runtime class, which is
            // Toolbar when the instance is an AutoToolbar itself. Any failure, such as a missing
            // field, is printed and the text size is left as it was.
            Field field = this.getClass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            TextView textView = (TextView) field.get(this);
            if (textView != null) {
                // The stored size is passed through AutoUtils.getPercentHeightSize and applied in
                // raw pixels, so no further density scaling is added.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(textSize));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflated children get the LayoutParams below, which carry the AutoLayoutInfo read from their
     * XML.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are applied before super.onMeasure so the new text and child sizes take part
        // in this measurement. Edit mode, as in the layout preview, skips this scaling.
        if (!this.isInEditMode()) {
            this.applyTextSizes();
            this.autoLayoutHelper.adjustChildren();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Layout params that also carry the AutoLayoutInfo parsed from the child's attributes.
     * adjustChildren reads it through getAutoLayoutInfo.
     */
    public static class LayoutParams extends Toolbar.LayoutParams implements AutoLayoutHelper.AutoLayoutParams {

        private AutoLayoutInfo autoLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.autoLayoutInfo = AutoLayoutHelper.getAutoLayoutInfo(c, attrs);
        }

        @Override
        public AutoLayoutInfo getAutoLayoutInfo() {
            return this.autoLayoutInfo;
        }
    }
}
