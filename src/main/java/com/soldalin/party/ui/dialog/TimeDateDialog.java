/*
 * Bottom sheet with year, month and day wheels fed by DatePicker that returns the chosen date as
 * seconds since the epoch. onCreateView fills the wheels in the order year, month, day, because
 * the day list is computed from the year and month wheels' current values. It preselects the
 * provider's year, month and day as two-digit strings. Whenever the year or month wheel changes,
 * onItemSelected rebuilds the day list. Sure reports the date to timeListener, and either button
 * dismisses.
 */
package com.soldalin.party.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.data.DatePicker;

import com.soldalin.party.R;
import com.soldalin.party.ui.widget.wheelpicker.WheelPicker;

import java.util.Calendar;
import java.util.List;

public class TimeDateDialog extends BaseBottomDialog implements WheelPicker.OnItemSelectedListener, View.OnClickListener {
    private TextView title;
    private TextView sureView;
    private TextView cancelView;

    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private WheelPicker dayPicker;

    private TimeDialogBuilder params;
    private DatePicker dataProvider;

    protected TimeDateDialog(TimeDialogBuilder params) {
        super(params.context);
        this.params = params;
    }

    private int getSelectedValue(WheelPicker picker) {
        // Parses the wheel's current string with Integer.valueOf, so the entry "03" gives 3; every
        // wheel entry has to be a numeric string.
        String text = (String) picker.getData().get(picker.getCurrentItemPosition());
        return Integer.valueOf(text);
    }

    private void setupPicker(WheelPicker picker, List<String> data, String subtitle) {
        picker.setData(data);
        picker.setSelectedItemData(subtitle);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Only year and month changes rebuild the day list, always from both wheels' current
        // values; a change on the day wheel needs nothing.
        if (monthPicker == picker || yearPicker == picker)
            dayPicker.setData(dataProvider.getDays(getSelectedValue(yearPicker), getSelectedValue(monthPicker)));
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);

        sureView = (TextView) view.findViewById(R.id.tvSure);
        sureView.setOnClickListener(this);
        sureView.setText(params.sureText);
        cancelView = (TextView) view.findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(this);
        cancelView.setText(params.cancelText);
        title = (TextView) view.findViewById(R.id.tvTitle);
        title.setText(params.title);

        yearPicker = (WheelPicker) view.findViewById(R.id.wpYear);
        monthPicker = (WheelPicker) view.findViewById(R.id.wpMoney);
        dayPicker = (WheelPicker) view.findViewById(R.id.wpDay);

        dataProvider = new DatePicker();

        yearPicker.setOnItemSelectedListener(this);
        monthPicker.setOnItemSelectedListener(this);
        dayPicker.setOnItemSelectedListener(this);

        setupPicker(yearPicker, dataProvider.getYears(), dataProvider.formatTwoDigits(dataProvider.year));
        setupPicker(monthPicker, dataProvider.getMonths(), dataProvider.formatTwoDigits(dataProvider.month));
        // Must come after the two calls above, since it reads the year and month wheels' current
        // positions to fetch the matching days.
        setupPicker(dayPicker, dataProvider.getDays(getSelectedValue(yearPicker), getSelectedValue(monthPicker)), dataProvider.formatTwoDigits(dataProvider.day));

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSure) {
            Calendar c = Calendar.getInstance();
            // clear() wipes every field, so hour, minute, second and millisecond stay zero and
            // only the chosen day remains.
            c.clear();
            c.set(Calendar.YEAR, getSelectedValue(yearPicker));
            // Calendar months count from zero, so wheel value 3 is stored as 2.
            c.set(Calendar.MONTH, getSelectedValue(monthPicker) - 1);
            c.set(Calendar.DAY_OF_MONTH, getSelectedValue(dayPicker));

            if (params.timeListener != null) {
                // Milliseconds divided by 1000 in long arithmetic give whole seconds. The time is
                // midnight in the device's default time zone, which Calendar.getInstance() uses.
                params.timeListener.onTimeSelected(c.getTimeInMillis() / 1000);
            }
        }
        // The cancel button skips the listener and only dismisses.
        dismiss();
    }
}
