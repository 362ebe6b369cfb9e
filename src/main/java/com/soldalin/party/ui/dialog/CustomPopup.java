/*
 * Wraps an AutoPopupWindow whose settings are gathered by the nested CustomPopupBuilder, which
 * writes straight into a private CustomPopup and calls createPopupWindow from build(). Creation
 * scales the content view, picks an explicit or match/wrap size, applies animation, input, touch
 * and focus settings, and routes the dismiss callback to onPopupDismiss. Each show method first
 * calls prepareShow, which dims the host window when dimAmount is non-zero and fires the show
 * listener. Dismissal restores the host alpha before the caller's dismiss listener runs.
 */
package com.soldalin.party.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.soldalin.party.ui.widget.AutoPopupWindow;

/**
 * 描述 弹窗
 */
public class CustomPopup {

    private View contentView;
    private OnPopupShowListener showListener;
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;

    private Context context;
    private AutoPopupWindow popupWindow;

    private boolean focusable = true;
    /**
     * Alpha applied to the host window while shown. 0 means no dimming, so both prepareShow and
     * onPopupDismiss skip the window change. For example, 0.4 leaves the activity window 40%
     * opaque until dismissal.
     */
    public float dimAmount;
    private boolean outsideTouchable = true;
    private boolean widthMatchParent;
    private boolean heightMatchParent;

    /**
     * -1 is a "not set" sentinel here and in animationStyle, inputMethodMode and softInputMode.
     * Only values other than -1 are forwarded, so otherwise the PopupWindow defaults stay.
     */
    private int layoutRes = -1;
    /**
     * Zero in either width or height makes createPopupWindow size the window from the match-parent
     * flags instead. After creation, both fields hold the content's measured size.
     */
    private int width;
    private int height;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;

    /**
     * 设置相关属性
     */
    private void applyWindowConfig(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        // Installed even when no user listener is set, because onPopupDismiss is what restores the
        // host window alpha after dimming.
        popupWindow.setOnDismissListener(this::onPopupDismiss);
        if(touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    private PopupWindow createPopupWindow() {

        //初始化布局
        if (contentView == null) {
            // Inflated with a null parent, so the XML root's layout params are not applied. Either
            // a content view or a valid layoutRes must exist before build().
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        }
        com.zhy.autolayout.utils.AutoUtils.auto(contentView);

        //初始化popup
        if (width == 0 || height == 0) {
            // Example: widthMatchParent true and heightMatchParent false give a full-width window
            // that wraps its content's height.
            int w = widthMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            int h = heightMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            popupWindow = new AutoPopupWindow(contentView, w, h);
        } else {
            popupWindow = new AutoPopupWindow(contentView, width, height);
        }

        //设置动画效果
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        //设置外部配置
        applyWindowConfig(popupWindow);

        popupWindow.setFocusable(focusable);
        // An empty drawable still gives the window a background, which PopupWindow uses for
        // outside-touch and back-key dismissal on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(outsideTouchable);
        if (width == 0 || height == 0) {
            // Measures the content with no constraints and stores its natural size, so after
            // build() width and height hold real pixel sizes instead of 0.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();//获取测量后的宽度
            height = popupWindow.getContentView().getMeasuredHeight();//获取测量后的高度
        }
        popupWindow.update();
        return popupWindow;
    }

    private void onPopupDismiss() {
        if (dimAmount != 0.0f) {
            setWindowAlpha(1.0f);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void prepareShow() {
        if (dimAmount != 0.0f) {
            setWindowAlpha(dimAmount);
        }
        if (showListener != null) {
            showListener.onShow();
        }
    }

    private void setWindowAlpha(float dimAmount) {
        // The cast requires the popup's context to be an Activity whenever dimAmount is non-zero;
        // any other Context type throws ClassCastException here.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // This sets the opacity of the whole activity window, not of the popup; onPopupDismiss
        // sets it back to 1.0.
        lp.alpha = dimAmount;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 在某控件下弹出
     */
    public CustomPopup showAsDropDown(View view) {
        // Before build(), popupWindow is null and this call shows nothing. The same holds for the
        // other show methods.
        if (popupWindow != null) {
            prepareShow();
            popupWindow.showAsDropDown(view);
        }
        return this;
    }

    /**
     * 在某控件下弹出
     * @param xoff x轴偏移
     * @param yoff y轴偏移
     */
    public CustomPopup showAsDropDownAt(View view, int xoff, int yoff) {
        if (popupWindow != null) {
            prepareShow();
            popupWindow.showAsDropDown(view, xoff, yoff);
        }
        return this;
    }

    /**
     * 在某控件上弹出
     * @param gravity 位置对齐方式
     * @param x x轴偏移
     * @param y y轴偏移
     */
    public CustomPopup showAtLocation(View parent,int gravity,int x,int y) {
       if(popupWindow != null) {
           prepareShow();
           popupWindow.showAtLocation(parent, gravity, x, y);
       }
        return this;
    }


    private CustomPopup(Context context) {
        this.context = context;
    }

    /**
     * Each builder owns one CustomPopup that its setters mutate directly; build() creates the
     * window on that instance and returns it.
     */
    public static class CustomPopupBuilder {
        private CustomPopup popup;

        public CustomPopupBuilder(Context context) {
            popup = new CustomPopup(context);
        }

        public CustomPopup build() {
            popup.createPopupWindow();
            return popup;
        }

        public CustomPopupBuilder setDimAmount(float dimAmount) {
            popup.dimAmount = dimAmount;
            return this;
        }

        public CustomPopupBuilder setAnimationStyle(int animationStyle) {
            popup.animationStyle = animationStyle;
            return this;
        }

        /**
         * Shorthand for SOFT_INPUT_ADJUST_RESIZE, so the popup's window is resized rather than
         * covered when the soft keyboard opens.
         */
        public CustomPopupBuilder setAdjustResize() {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            return this;
        }

        public CustomPopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            popup.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopupBuilder setHeightMatchParent(boolean heightMatchParent) {
            popup.heightMatchParent = heightMatchParent;
            return this;
        }

        public CustomPopupBuilder setWidthMatchParent(boolean widthMatchParent) {
            popup.widthMatchParent = widthMatchParent;
            return this;
        }

        public CustomPopupBuilder setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
            popup.dismissListener = dismissListener;
            return this;
        }

        public CustomPopupBuilder setOnShowListener(OnPopupShowListener showListener) {
            popup.showListener = showListener;
            return this;
        }

        public CustomPopupBuilder setFocusable(boolean focusable) {
            popup.focusable = focusable;
            return this;
        }

        public CustomPopupBuilder setSoftInputMode(int softInputMode) {
            popup.softInputMode = softInputMode;
            return this;
        }

        public CustomPopupBuilder setTouchable(boolean touchable) {
            popup.touchable = touchable;
            return this;
        }

        public CustomPopupBuilder setContentView(View contentView) {
            popup.contentView = contentView;
            popup.layoutRes = -1;
            return this;
        }

        public CustomPopupBuilder setContentViewWithSize(View contentView,boolean widthMatchParent,boolean heightMatchParent) {
            popup.contentView = contentView;
            popup.layoutRes = -1;
            setWidthMatchParent(widthMatchParent);
            setHeightMatchParent(heightMatchParent);
            return this;
        }

    }


    public interface OnPopupShowListener {
        void onShow();
    }
}
