/*
 * Turns a text view into a one-minute countdown button: startCountdown saves the current text,
 * disables the view and shows the remaining seconds on each tick, and stopCountdown, called by the
 * user or when the timer finishes, restores the saved text and enables the view again.
 */
package com.soldalin.party.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 获取验证码按钮：发送后倒计时，期间不可点击并显示剩余秒数，结束后恢复原文字并可再次点击
 */
public class VerifyCodeTextView extends AppCompatTextView
{
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private CharSequence normalText;
    private CountDownTimer timer;

    public VerifyCodeTextView(Context context) {
        this(context, null);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时，原文字在结束或停止时恢复
     */
    public void startCountdown() {
        // Stopping first restores the saved text, so a restart captures the normal label rather
        // than a seconds value.
        stopCountdown();
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick shows 60s and the last one 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stopCountdown();
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时，恢复原文字和可点击状态
     */
    public void stopCountdown() {
        // A null timer means no countdown is running, so repeated or late calls leave the text and
        // enabled state alone.
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
        setText(normalText);
        setEnabled(true);
    }
}
