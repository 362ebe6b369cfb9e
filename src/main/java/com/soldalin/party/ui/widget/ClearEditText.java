/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties the field when a touch is released on that icon. The view listens to its own focus
 * changes and text changes to toggle the icon, and it passes focus changes on to an optional
 * custom listener. It also sends focus loss to an optional focus-lost listener. Watchers added
 * through addTextWatcher are kept in a list, removed when the view leaves the window and
 * registered again when it returns. An emoji filter is appended to whatever input filters the view
 * already has.
 */
package com.soldalin.party.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.utils.EmojiFilter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 描述:带删除图标的输入框
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher
{
    /**
     * 删除Icon的引用
     */
    private Drawable clearIcon;
    /**
     * Mirrors the last focus change; onTextChanged only updates the icon while this is true.
     */
    private boolean hasFocus;
    private OnFocusLostListener focusLostListener;
    /**
     * The view registers itself as its own focus listener, so a listener set with
     * setOnFocusChangeListener would replace it; callers set this one instead and still receive
     * every change.
     */
    private View.OnFocusChangeListener customFocusListener;
    /**
     * Created on first addTextWatcher; holds every watcher added that way, this view included.
     */
    private ArrayList<TextWatcher> textWatchers;

    public interface OnFocusLostListener {
        void onFocusLost();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // 获得CompoundDrawables
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_clear_text);
        }
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set here
        // to its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        // Added through addTextWatcher rather than directly, so this view's own watcher is also
        // removed on detach and restored on attach.
        addTextWatcher(this);
        // This keeps any filters set in XML, such as a maxLength limit, and adds the emoji filter.
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new EmojiFilter();
        setFilters(filters);
    }

    /**
     * Records the watcher as well as registering it, so that detaching and reattaching the view
     * keeps it.
     */
    public void addTextWatcher(TextWatcher watcher) {
        if (textWatchers == null) {
            textWatchers = new ArrayList<>();
        }
        textWatchers.add(watcher);
        addTextChangedListener(watcher);
    }

    /**
     * Unregisters every recorded watcher but keeps the list, which onAttachedToWindow uses to
     * register them again.
     */
    public void removeTextWatchers() {
        if (textWatchers != null && textWatchers.size() > 0) {
            for (TextWatcher textWatcher : textWatchers) {
                removeTextChangedListener(textWatcher);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (textWatchers != null) {
            // Removing first keeps a watcher from being registered twice.
            for (TextWatcher textWatcher : textWatchers) {
                removeTextChangedListener(textWatcher);
                addTextChangedListener(textWatcher);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeTextWatchers();
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored first so that onTextChanged, which the custom listener may trigger, sees the new
        // focus state.
        this.hasFocus = hasFocus;
        if (customFocusListener != null) {
            // The custom listener runs before the icon changes and before the focus-lost callback.
            customFocusListener.onFocusChange(v, hasFocus);
        }
        if (hasFocus) {
            // On gaining focus the icon appears only if the field already holds text.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
            if (focusLostListener != null) {
                focusLostListener.onFocusLost();
            }
        }
    }

    /**
     * 当输入内容变化时判断是否显示清除图标
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            // Empty text hides the icon and any text shows it. Without focus the icon stays
            // hidden.
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当手指抬起的位置在clear的图标的区域，我们将此视为进行清除操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            // The hit area lies between the start of the right total padding, which includes the
            // icon and its drawable padding, and the plain right padding. For example, with width
            // 300, right padding 10 and total right padding 50, a release at x between 250 and 290
            // clears the text.
            boolean touchable = event.getX() > getWidth()
                    - getTotalPaddingRight()
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                // The text is cleared, but the event still goes to super so normal touch handling
                // runs.
                this.setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置自定义 Focus聚焦改变事件
     */
    public void setOnCustomFocusChangeListener(View.OnFocusChangeListener customFocusListener) {
        this.customFocusListener = customFocusListener;
    }

    public void setOnFocusChange(OnFocusLostListener focusLostListener) {
        this.focusLostListener = focusLostListener;
    }

    /**
     * Puts the cursor after the new text, or at 0 when the text is null or empty.
     */
    public void setText(String text) {
        setText((CharSequence) text);
        setSelection(TextUtils.isEmpty(text) ? 0 : length());
    }

}
