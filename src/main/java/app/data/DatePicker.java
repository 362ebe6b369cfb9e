/*
 * Turns a timestamp into date fields and a display label, then builds the zero-padded option lists
 * a picker shows: years, months, days, hours, minutes, a two-item gender list and every dated
 * label of a year. The constructor runs applyTime once to fill the public fields, and getYears and
 * getDates read year from them. Every Calendar here comes from Calendar.getInstance, so all
 * results follow the device's default time zone.
 */
package app.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description:  时间选择器，使用中需要注意时区的一致性
 */
public class DatePicker {
    /**
     * Indexed 0 to 6 in the same Sunday-first order as Calendar.SUNDAY to Calendar.SATURDAY, which
     * getWeekday relies on.
     */
    private String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    public int hour, minute, day, month, year;
    public String text;

    /**
     * A time of 0 means now; any other value goes to applyTime, which accepts seconds or
     * milliseconds.
     */
    public DatePicker(long time) {
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        applyTime(time);
    }

    public DatePicker() {
        this(System.currentTimeMillis());
    }

    /**
     * Both ends are inclusive and each value is padded to two digits, so range(1, 3) gives 01, 02,
     * 03; a start above the end gives an empty list.
     */
    private List<String> range(int start, int end) {
        List<String> result = new ArrayList<>();
        for (int i = start; i < end + 1; i++) {
            result.add(String.format("%02d", i));
        }
        return result;
    }

    private int daysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Day 1 keeps the date valid: on the 31st, asking for month 2 would otherwise roll over
        // into March and report 31 days.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month - 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }



    private void applyTime(long time) {
        // values below 10^10 are taken as seconds, the rest as milliseconds
        long flag = time < 10000000000L ? 1000L : 1L;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // For example 1700000000 is below the threshold and becomes 1700000000000 milliseconds.
        cal.setTimeInMillis(time *flag);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        // Produces a label such as 03月07日, two tabs, then the weekday name; getDates builds its
        // entries in the same format.
        text = String.format("%s月%s日\t\t%s", formatTwoDigits(month), formatTwoDigits(day), getWeekday(year,month, day));
        int ampm = cal.get(Calendar.AM_PM);
    }

    public String formatTwoDigits(int number) {
        return String.format("%02d", number);
    }

    public String getWeekday(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case Calendar.SUNDAY:
                return weekNames[0];
            case Calendar.MONDAY:
                return weekNames[1];
            case Calendar.TUESDAY:
                return weekNames[2];
            case Calendar.WEDNESDAY:
                return weekNames[3];
            case Calendar.THURSDAY:
                return weekNames[4];
            case Calendar.FRIDAY:
                return weekNames[5];
            case Calendar.SATURDAY:
                return weekNames[6];
        }
        return null;
    }

    public List<String> getGenders() {
        List<String> result = new ArrayList<>();
        result.add("男");
        result.add("女");
        return result;
    }

    public List<String> getYears() {
        return range(1970, year);
    }

    public List<String> getMonths() {
        return range(1, 12);
    }

    public List<String> getHours() {
        return range(0, 23);
    }

    public List<String> getMinutes() {
        return range(0, 59);
    }

    public List<String> getDays(int year, int month) {
        return range(1, daysInMonth(year, month));
    }


    /**
     * A year of 0 means the picked time's year; the result holds one label per day, 365 or 366
     * entries, in month then day order.
     */
    public  List<String> getDates(int year) {
        if (year == 0) {
            year = this.year;
        }


        List<String> monthList = getMonths();
        List<String> result = new ArrayList<>();
        for (int j = 0; j < monthList.size(); j++) {
            List<String> dayList = getDays(year, Integer.parseInt(monthList.get(j)));
            for (int i = 0; i < dayList.size(); i++) {
                result.add(String.format("%s月%s日\t\t%s", monthList.get(j), dayList.get(i), getWeekday(year,Integer.parseInt(monthList.get(j)), Integer.parseInt(dayList.get(i)))));
            }
        }
        return result;
    }
}
