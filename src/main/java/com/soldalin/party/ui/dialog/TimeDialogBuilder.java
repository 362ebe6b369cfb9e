/*
 * Gathers shared settings for the date, time and sex picker dialogs and passes itself to their
 * constructors, which read the protected fields. The constructor fills default title, cancel and
 * sure texts from string resources. setInitialTime normalises its argument to milliseconds.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;

import com.soldalin.party.R;

/**
 * 时间、性别选择弹窗的构建器
 */

public class TimeDialogBuilder {
    protected Context context;
    /**
     * Stays 0 until setInitialTime is called, and is stored in milliseconds even when given in
     * seconds.
     */
    protected long initialTimeMillis;
    protected OnTimeSelectedListener timeListener;
    protected String title;
    protected String sureText;
    protected String cancelText;
    protected String subtitle;
    protected OnSexSelectedListener sexListener;

    private TimeDialogBuilder(Context context) {
        this.context = context;
        setTitleRes(R.string.dialog_time_title);
        setCancelRes(R.string.dialog_cancel);
        setSureRes(R.string.dialog_sure);
    }

    public static TimeDialogBuilder create(Context context) {
        return new TimeDialogBuilder(context);
    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    public TimeDateDialog buildDateDialog() {
        return new TimeDateDialog(this);
    }

    public TimePickerIOSDialog buildTimePickerDialog() {
        return new TimePickerIOSDialog(this);
    }

    public SexPickerDialog buildSexPickerDialog() {
        return new SexPickerDialog(this);
    }

    public TimeDialogBuilder setCancelRes(int res) {
        return setCancelText(getString(res));
    }

    public TimeDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TimeDialogBuilder setSureRes(int res) {
        return setSureText(getString(res));
    }

    public TimeDialogBuilder setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public TimeDialogBuilder setSexListener(OnSexSelectedListener sexListener) {
        this.sexListener = sexListener;
        return this;
    }

    public TimeDialogBuilder setTimeListener(OnTimeSelectedListener timeListener) {
        this.timeListener = timeListener;
        return this;
    }

    public TimeDialogBuilder setInitialTime(long initialTimeMillis) {
        //兼容以秒为单位的情况
        if(initialTimeMillis < 10000000000L) {
            // Values below 10,000,000,000 are taken as seconds: 1,600,000,000 becomes
            // 1,600,000,000,000, while 1,600,000,000,000 passes unchanged. Zero and negative
            // inputs also go through this multiplication.
            initialTimeMillis = initialTimeMillis * 1000L;
        }
        this.initialTimeMillis = initialTimeMillis;
        return this;
    }

    public TimeDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public TimeDialogBuilder setTitleRes(int res) {
        return setTitle(getString(res));
    }

    public TimeDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface OnTimeSelectedListener {
        /**
         * Receives seconds, not milliseconds: TimePickerIOSDialog divides the picked instant's
         * millisecond value by 1000 before calling it.
         */
        void onTimeSelected(long timeSeconds);
    }

    public interface OnSexSelectedListener {
        void onSexSelected(int sex);
    }


}
