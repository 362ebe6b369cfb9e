/*
 * Bottom dialog with month-day, hour and minute wheels whose selection becomes a time in seconds
 * for the builder's time listener. The month-day wheel holds several consecutive years' dates
 * concatenated. updateYearRange runs at creation and on each month-day selection: it grows that
 * list by a whole year near either end and recomputes currentYear, which onClick prefixes to the
 * chosen month and day.
 */
package com.soldalin.party.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.data.DatePicker;

import com.soldalin.party.R;
import com.soldalin.party.model.YearDay;
import com.soldalin.party.ui.widget.wheelpicker.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerIOSDialog extends BaseBottomDialog
        implements WheelPicker.OnItemSelectedListener, View.OnClickListener {

    private int currentYear;

    private String monthUnit = "月";
    private String dayUnit = "日";
    private WheelPicker monthDayPicker;
    private WheelPicker hourPicker;
    private WheelPicker minutePicker;
    private TextView sureButton;
    private TextView cancelButton;
    private TextView titleView;
    private DatePicker dateData;
    /**
     * Ordered like the month-day wheel's data. The first entry's count covers positions 0 to
     * count-1, the next entry covers the following block, and so on.
     */
    private List<YearDay> yearDays;
    /**
     * Calendar year when the view is created. Prepending stops once the selected year equals it,
     * so no earlier year is inserted in front.
     */
    private int thisYear;
    private TimeDialogBuilder builder;

    protected TimePickerIOSDialog(TimeDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
    }

    private String getSelectedText(final WheelPicker wp) {
        return (String) wp.getData().get(wp.getCurrentItemPosition());
    }

    private YearDay findYearDay(int year) {
        for (YearDay day : yearDays) {
            if (day.year == year) return day;
        }
        return null;
    }

    private void setPickerData(WheelPicker wp, List<String> data, String value) {
        wp.setData(data);
        wp.setSelectedItemData(value);
    }

    private void updateYearRange(WheelPicker wp, int pos) {
        //接近列表末尾时，追加下一年
        if (pos >= wp.getData().size() - 65
                && findYearDay(dateData.year + 1) == null) {
            // Reached when the selection is within 65 entries of the list's end and the year after
            // dateData.year is not loaded yet. That year's dates are appended, and the selected
            // position stays valid because the new items come after it.
            dateData.year += 1;
            List data = wp.getData();
            List<String> dates = dateData.getDates(dateData.year);
            data.addAll(dates);
            wp.setData(data);
            wp.setSelectedItemPosition(pos);
            yearDays.add(new YearDay(dateData.year, dates.size()));
        }

        //接近列表开头时，插入上一年
        if (currentYear > thisYear && pos <= 65
                && findYearDay(dateData.year - 1) == null) {
            // Reached only while the selected year is later than thisYear and the selection is
            // within 65 entries of the start. The previous year's dates are inserted in front, so
            // the selection shifts by their count to stay on the same date, e.g. inserting 365
            // entries turns position 10 into 375.
            dateData.year = currentYear - 1;
            List data = wp.getData();
            List<String> dates = dateData.getDates(dateData.year);
            data.addAll(0, dates);
            wp.setData(data);
            pos = dates.size() + pos;
            wp.setSelectedItemPosition(pos);
            yearDays.add(0, new YearDay(dateData.year, dates.size()));
        }

        // Adds up the year blocks until the running total passes pos. With counts 365 and 366, pos
        // 364 gives 365-364=1 and stays in the first year; pos 400 needs 731-400=331 and lands in
        // the second.
        int total = 0;
        for (YearDay day : yearDays) {
            total += day.day;
            if ((total - pos) >= 1) {
                currentYear = day.year;
                dateData.year = day.year;
                break;
            }
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (monthDayPicker == picker) {
            updateYearRange(picker, position);
        }
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_time_picker, null);
        sureButton = view.findViewById(R.id.tvSure);
        sureButton.setOnClickListener(this);
        sureButton.setText(builder.sureText);

        cancelButton = view.findViewById(R.id.tvCancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(builder.cancelText);

        titleView = view.findViewById(R.id.tvTitle);
        titleView.setText(builder.title);

        monthDayPicker = view.findViewById(R.id.wpMonthAndDay);
        hourPicker = view.findViewById(R.id.wpHour);
        minutePicker = view.findViewById(R.id.wpMinute);

        yearDays = new ArrayList<>();
        dateData = new DatePicker(builder.initialTimeMillis);
        monthDayPicker.setOnItemSelectedListener(this);

        setPickerData(monthDayPicker, dateData.getDates(dateData.year), dateData.text);
        setPickerData(hourPicker, dateData.getHours(), dateData.formatTwoDigits(dateData.hour));
        setPickerData(minutePicker, dateData.getMinutes(), dateData.formatTwoDigits(dateData.minute));

        // The initial year's block must be registered before updateYearRange runs, which may at
        // once add a neighbouring year if the initial date lies near either end.
        yearDays.add(new YearDay(dateData.year, monthDayPicker.getData().size()));
        currentYear = dateData.year;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        thisYear = calendar.get(Calendar.YEAR);
        updateYearRange(monthDayPicker,
                monthDayPicker.getCurrentItemPosition());
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSure) {
            String dateStr = getSelectedText(monthDayPicker);
            String[] st = dateStr.split(monthUnit);
            String[] sp = st[1].split(dayUnit);
            String hourStr = getSelectedText(hourPicker);
            String minuteStr = getSelectedText(minutePicker);
            // The text before 月 and the text between 月 and 日 are joined with the year, hour,
            // minute and "00" into yyyyMMddHHmmss. Month and day must therefore be two digits for
            // the abutting numeric fields to parse, and any text after 日 is dropped.
            dateStr = currentYear + st[0] + sp[0] + hourStr + minuteStr + "00";
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss")
                        .parse(dateStr));
                // On a ParseException the listener is not called. The dialog is still dismissed
                // below on every click, sure or cancel.
                if (builder.timeListener != null) builder.timeListener.onTimeSelected(calendar.getTimeInMillis() / 1000);
            } catch (ParseException ignored) {
            }
        }
        dismiss();
    }
}
