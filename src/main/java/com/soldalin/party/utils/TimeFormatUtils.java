/*
 * Turns timestamps, given as longs or numeric strings in seconds or milliseconds, into Chinese
 * display text: fixed patterns, relative labels such as today, tomorrow or last week, ranges and
 * activity status. Every timestamp is normalised by one rule: a number below 10000000000 is taken
 * as seconds and multiplied by 1000. String inputs go through parseTimestamp, where 0 means the
 * string was not a number, and those methods then return the input unchanged. Calendar-day
 * differences come from daysBetween and text from formatWithPattern. Several methods read the app
 * context from AppHolder for string resources and the system clock setting.
 */
package com.soldalin.party.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
    /**
     * 将时间戳转换成时间字符串 MM-dd
     * @param timestamp
     * @return
     */
    public static String formatMonthDay(long timestamp){
        return formatMonthDay(String.valueOf(timestamp));
    }

    /**
     * 将时间戳转换成时间字符串 MM-dd
     * @param longString
     * @return
     */
    public static String formatMonthDay(String longString){
        // A parse result of 0 is the failure signal, so a real timestamp of "0" is also returned
        // as given.
        long lt = parseTimestamp(longString);

        if(lt == 0) return longString;

        return formatWithPattern(lt, "MM-dd");
    }

    /**
     * 将时间戳转换成时间字符串 yyyyMMddHHmmss
     * @param timestamp
     * @return
     */
    public static String formatCompactDateTime(long timestamp){
        String longStr = String.valueOf(timestamp);
        long lt = parseTimestamp(longStr);

        // longStr is always a plain number here, so the 0 check matches only a timestamp of 0,
        // which comes back as "0".
        if(lt == 0) return longStr;

        return formatWithPattern(lt, "yyyyMMddHHmmss");
    }

    /**
     * 将时间戳转换成时间字符串
     * @param timestamp
     * @return
     */
    public static String formatDate(long timestamp){
        return formatDate(String.valueOf(timestamp));
    }


    /**
     * 将时间戳转换成时间字符串
     * @param longString
     * @return
     */
    public static String formatDate(String longString){
        long lt = parseTimestamp(longString);

        if(lt == 0) return longString;

        return formatWithPattern(lt, "yyyy-MM-dd");
    }

    /**
     * 将时间戳转换成时间字符串
     * @param timestamp
     * @return
     */
    public static String formatDateMinute(long timestamp){
        return formatDateMinute(String.valueOf(timestamp));
    }

    /**
     * 将时间戳转换成时间字符串
     * @param longString
     * @return
     */
    public static String formatDateMinute(String longString){
        long lt = parseTimestamp(longString);

        if(lt == 0) return longString;

        return formatWithPattern(lt, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime(String longString){
        long lt = parseTimestamp(longString);

        if(lt == 0) return longString;

        return formatWithPattern(lt, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将时间戳转换成时间范围字符串
     * @param start
     * @param end
     * @return
     */
    public static String formatTimeRange(long start , long end){
        // Same seconds-to-milliseconds rule as parseTimestamp, applied here because long arguments
        // do not pass through it.
        if (start < 10000000000L) {
            start *= 1000;
        }
        if (end < 10000000000L) {
            end *= 1000;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(start);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(end);
        // day is 0 when both fall on the same calendar date. Then only the end's time of day
        // follows the relative start; otherwise both ends get the full relative form.
        long day = daysBetween(c1, c2);
        if (day == 0) {
            // home_time is a string resource taking two format arguments, filled here with the
            // start and end text.
            return AppHolder.getInstance().getAppContext().getString(R.string.home_time,formatRelative(start), formatWithPattern(end, "HH:mm"));
        } else {
            return AppHolder.getInstance().getAppContext().getString(R.string.home_time,formatRelative(start), formatRelative(end));
        }
    }

    /**
     * 将时间戳转换成时间范围字符串
     * @param startStr
     * @param endStr
     * @return
     */
    public static String formatTimeRange(String startStr , String endStr){
        try {
            // An empty side, a non-numeric value or any failure while formatting falls back to the
            // raw strings joined with " 至 ".
            if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)){
                return startStr + " 至 " + endStr;
            }else {
                return formatTimeRange(Long.valueOf(startStr),Long.valueOf(endStr));
            }
        }catch (Exception e){
            return startStr + " 至 " + endStr;
        }

    }

    /**
     * 将时间戳转换成 时段 时:分 字符串（12小时制）
     * @param time
     * @return
     */
    private static String formatPeriodTime(long time){
        StringBuffer temp = new StringBuffer();
        if (time < 10000000000L) {
            time *= 1000;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        // The period label comes from the 24-hour HOUR_OF_DAY, while the digits below use the
        // 12-hour HOUR field.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if(hour >= 0 && hour < 6){
            temp.append("凌晨");
        }else if(hour >=6 && hour < 12){
            temp.append("上午");
        }else if(hour >= 12 && hour < 18){
            temp.append("下午");
        }else if(hour >= 18 && hour <= 23){
            temp.append("晚上");
        }

        // Example: 18:05 falls in 18 to 23 and gives "晚上 06:05"; 12:30 gives "下午 00:30", because
        // Calendar.HOUR counts 0 to 11.
        temp.append(" ").append(String.format("%02d", c.get(Calendar.HOUR)));
        temp.append(":").append(String.format("%02d", c.get(Calendar.MINUTE)));

        return temp.toString();

    }

    /**
     * 将时间戳转换成 日期 时间范围字符串
     * @param start
     * @param end
     * @return
     */
    public static String formatDateTimeRange(long start , long end){
        if (start < 10000000000L) {
            start *= 1000;
        }
        if (end < 10000000000L) {
            end *= 1000;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(start);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(end);
        // Same same-day test as formatTimeRange, but with absolute yyyy-MM-dd HH:mm text instead
        // of relative labels.
        long day = daysBetween(c1, c2);
        if (day == 0) {
            return AppHolder.getInstance().getAppContext().getString(R.string.home_time,formatWithPattern(start, "yyyy-MM-dd HH:mm"), formatWithPattern(end, "HH:mm"));
        } else {
            return AppHolder.getInstance().getAppContext().getString(R.string.home_time,formatWithPattern(start, "yyyy-MM-dd HH:mm"), formatWithPattern(end, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * 将时间戳转换成 日期 时间范围字符串
     * @param startStr
     * @param endStr
     * @return
     */
    public static String formatDateTimeRange(String startStr , String endStr){

        try {
            if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)){
                return startStr + " 至 " + endStr;
            }else {
                return formatDateTimeRange(Long.valueOf(startStr),Long.valueOf(endStr));
            }
        }catch (Exception e){
            return startStr + " 至 " + endStr;
        }
    }


    /**
     * 计算两个日期之间的天数差
     *
     * @param c1
     * @param c2
     * @return day count
     */
    private static long daysBetween(Calendar c1, Calendar c2) {
        // A fresh calendar keeps the current time of day, and the second is a copy of it, so both
        // get the same one and the difference of the two dates stays a whole number of days.
        Calendar date1 = Calendar.getInstance();
        Calendar date2 = (Calendar) date1.clone();
        date1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));
        date2.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
        // The result is c1's date minus c2's date, so it is positive when c1 is later: c1 on the
        // day after c2 gives 1.
        long millis = date1.getTimeInMillis() - date2.getTimeInMillis();
        return millis / (1000 * 60 * 60 * 24);
    }

    /** 将时间戳字符串转换成时间戳毫秒 */
    private static long parseTimestamp(String ts){
        if (TextUtils.isEmpty(ts)) {
            // An empty or null string means now, so it never yields the 0 failure value.
            return System.currentTimeMillis(); // 为空时使用当前时间
        }
        try {
            long timeInt = Long.valueOf(ts);
            // Example: 1500000000 is below 10000000000 and becomes 1500000000000 ms, while
            // 1500000000000 is kept as milliseconds.
            return (timeInt < 10000000000L) ? timeInt *1000L : timeInt; // 判断到毫秒
        }
        catch (Exception e){
            // 0 marks a value that is not a whole number; every caller checks for it and returns
            // an input string instead of formatting.
            return 0;
        }
    }

    /**
     * 将时间戳转换成完整时间字符串
     */
    public static String formatFullDateTime(long s){
        // A 0 timestamp returns null rather than a formatted string.
        if(s == 0) return null;

        StringBuffer temp = new StringBuffer();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(s < 10000000000L ? s * 1000 : s);

        // Builds year/MM/dd, the weekday, 上午 or 下午 from AM_PM, then the 12-hour time; the month
        // gets +1 because Calendar months start at 0.
        temp.append(c.get(Calendar.YEAR))
                .append("/")
                .append(String.format("%02d", c.get(Calendar.MONTH) + 1))
                .append("/")
                .append(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)))
                .append(" ")
                .append(weekdayName(c.get(Calendar.DAY_OF_WEEK))) // 星期
                .append(" ")
                .append(c.get(Calendar.AM_PM) == 0 ? "上午" : "下午")
                .append(" ")
                .append(String.format("%02d", c.get(Calendar.HOUR)))
                .append(":")
                .append(String.format("%02d", c.get(Calendar.MINUTE)));
        return temp.toString();
    }

    /**
     * 将时间戳字符串转换成完整时间字符串
     */
    public static String formatFullDateTime(String ts){
        long lt = parseTimestamp(ts);

        if(lt == 0) return ts;

        return formatFullDateTime(lt);
    }

    /** 拆分时/分/秒 */
    public static long[] splitHms(long duration){
        // duration is split as a count of seconds: 3725 gives {1, 2, 5}. A duration of 0 returns
        // null instead of an array of zeros.
        if(duration == 0) return null;
        long[] hms = new long[3];
        hms[0] = duration / 3600; // 时
        hms[1] = (duration - 3600 * hms[0]) / 60; // 分
        hms[2] = duration - 3600 * hms[0] - 60 * hms[1]; // 秒
        return hms;
    }

    /**
     * 将时间戳转换成活动相关时间字符串
     *
     * @return
     */
    public static String formatRelative(long ts) {
        return formatRelative(String.valueOf(ts));
    }

    /**
     * 将时间戳转换成活动相关时间字符串
     *
     * @return
     */
    public static String formatRelative(String ts) {
        long lt = parseTimestamp(ts);

        if (lt == 0) return ts;

        long mills = System.currentTimeMillis();

        Calendar c = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        c.setTimeInMillis(lt);
        now.setTimeInMillis(mills);

        // A positive day means the target date is after today, a negative one before.
        long day = daysBetween(c, now); // 相距天数

        // More than 7 days either way gives month and day, with the year added only when it
        // differs from the current one.
        if (Math.abs(day) > 7) { // 超过7天
            boolean isTheYear = c.get(Calendar.YEAR) - now
                    .get(Calendar.YEAR) == 0 ? true : false;
            return formatWithPattern(lt, isTheYear ? "MM月dd日 HH:mm"
                    : "yyyy年MM月dd日 HH:mm");
        }

        if (day == 0) { // 判断如果是今天
            // Characters outside a–z and A–Z, such as 今天, are copied literally by
            // SimpleDateFormat, so only HH:mm is replaced.
            return formatWithPattern(lt, "今天 HH:mm");

        } else if (day == 1) { // 判断如果是明天
            return formatWithPattern(lt, "明天 HH:mm");

        } else { // 剩下的是前后一周内的时间
            StringBuilder temp = new StringBuilder();
            // Converts Calendar's Sunday-first numbering (1 = Sunday) to Monday = 1 through Sunday
            // = 7, so weeks are compared from Monday to Sunday.
            int targetWeekday = c.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : c
                    .get(Calendar.DAY_OF_WEEK) - 1;
            int todayWeekday = now.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : now
                    .get(Calendar.DAY_OF_WEEK) - 1;
            // Example: today is Wednesday (3). A Monday 2 days back (day -2) gives 1 < 3, so
            // "本周一"; a Friday 5 days back gives 5 >= 3, so "上周五". Yesterday also lands here, since
            // there is no day == -1 case.
            if (day < 0) {
                temp.append(targetWeekday >= todayWeekday ? "上" : "本");
            } else {
                // Ahead of today, a weekday not after today's one must be in the following week,
                // so it is labelled 下.
                temp.append(targetWeekday <= todayWeekday ? "下" : "本");
            }
            temp.append(weekdayName(c.get(Calendar.DAY_OF_WEEK)))
                    .append(" ")
                    .append(formatWithPattern(lt, "HH:mm"));
            return temp.toString();
        }
    }

    /**
     * 格式化单个活动时间的显示
     * 格式化活动时间的显示
     */
    public static String formatActivityRange(String start, String end) {
        long startTs = parseTimestamp(start);
        long endTs = parseTimestamp(end);
        if (startTs == 0 || endTs == 0) return start;

        long now = System.currentTimeMillis();

        Calendar cs = Calendar.getInstance();
        Calendar ce = Calendar.getInstance();
        Calendar cn = Calendar.getInstance();
        cs.setTimeInMillis(startTs);
        ce.setTimeInMillis(endTs);
        cn.setTimeInMillis(now);

        // HALF_DAY_HOURS * 60 * 60 * 1000 is 43200000 ms. A start more than 12 hours ahead gets
        // its relative date followed by 开始.
        if ((startTs > now) && (startTs > now + HALF_DAY_HOURS * 60 * 60 * 1000)) {
            return formatRelative(startTs) + " 开始";

        } else if ((startTs > now) && (startTs < now + HALF_DAY_HOURS * 60 * 60 * 1000)) {
            // Within 12 hours ahead, the start date is today or the next day, so day is 0 or 1 and
            // picks 今天 or 明天.
            long day = daysBetween(cs, cn);
            return new StringBuffer()
                    .append(day == 0 ? "今天 " : "明天 ")
                    .append(formatPeriodTime(startTs))
                    .append(" 开始")
                    .toString();

        } else if ((startTs < now) && (now < endTs)) {
            // Started and not yet ended: the relative end time is shown.
            return new StringBuffer("至 ").append(formatRelative(endTs)).append(" 结束").toString();

        } else {
            // Any other case, chiefly an activity already past its end, shows the absolute start
            // time.
            return formatWithPattern(startTs, "yyyy-MM-dd HH:mm");
        }
    }

    /**
     * 规则
     * 1、5分钟内显示5分钟内；
     * 2、当天显示时分，如果是24小时则显示24小时当天时分，如果是12小时则显示12小时制时分；
     * 3、昨天显示昨天 和 时分（24小时制或者12小时制）
     * 4、本年显示月日；
     * 5、其它显示年月日
     */
    private static final long HALF_DAY_HOURS = 12;// 半天,小时

    public static String formatSmartTime(long ts) {
        return formatSmartTime(String.valueOf(ts));
    }

    public static String formatSmartTime(String ts) {
        long mills = parseTimestamp(ts);
        if (mills == 0) return ts;

        Calendar c = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        c.setTimeInMillis(mills);
        now.setTimeInMillis(System.currentTimeMillis());

        long day = daysBetween(c, now); // 相距天数
        long chaTime = now.getTimeInMillis() - mills;
        // Only past times under 5 minutes (300000 ms) get this label; a future time never does,
        // since chaTime is then negative.
        if (chaTime > 0 && (chaTime < 5 * 60 * 1000)) {
            return "5分钟内";
        } else {
            if (day == 0) {
                return is24HourFormat() ? formatWithPattern(mills, "HH:mm")
                        : formatPeriodTime(mills);
            } else if (day == -1) {
                return "昨天 " + (is24HourFormat() ? formatWithPattern(mills, "HH:mm")
                        : formatPeriodTime(mills));
            } else {
                // Everything else, including times more than a day ahead, shows only a date.
                boolean isTheYear = c.get(Calendar.YEAR) - now
                        .get(Calendar.YEAR) == 0 ? true : false;
                if (isTheYear) {
                    return formatWithPattern(mills, "MM月dd日");
                } else {
                    return formatWithPattern(mills, "yyyy年MM月dd日");
                }
            }
        }
    }

    /**判断当前手机是否是24小时制*/
    private static boolean is24HourFormat(){
        String timeSetting = Settings.System.getString(AppHolder.getInstance().getAppContext().getContentResolver(), Settings.System.TIME_12_24);
        // TIME_12_24 may be null or "12"; only "24" picks the 24-hour form, and otherwise
        // formatSmartTime uses formatPeriodTime.
        return "24".equals(timeSetting);
    }

    /** 将时间戳转换成指定格式的时间字符串 */
    private static String formatWithPattern(long ts, String pattern) {
        SimpleDateFormat sdf = null;
        if (ts < 10000000000L) {
            ts *= 1000L;
        }
        try {
            Date date = new Date(ts);
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.format(date);
        } catch (Exception e) {
            // If SimpleDateFormat rejects the pattern, the normalised millisecond value is
            // returned as text.
            return ts + "";
        }
    }

    /** 星期 */
    private static String weekdayName(int weekday) {
        if (2 == weekday) return "周一";
        if (3 == weekday) return "周二";
        if (4 == weekday) return "周三";
        if (5 == weekday) return "周四";
        if (6 == weekday) return "周五";
        if (7 == weekday) return "周六";
        if (1 == weekday) return "周日";
        // Values outside Calendar's 1 to 7 give an empty string.
        return "";
    }
}
