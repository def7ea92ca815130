/*
 * Static helpers that convert between epoch values, Date objects and text, describe a past moment
 * relative to now in Chinese, report the device's whole-hour UTC offset, and run a few time-window
 * checks. Units differ by method: conversionTime, getNowTimeStamp and isTimeExpend work in
 * seconds, while format(long), dateToLong, stringToLong and getRejectPermissionTime work in
 * milliseconds. The shared sFormat pattern serves currentTime and format(Date). isWeek reads, and
 * may reset, a long kept through SpUtils, so its result depends on earlier calls.
 */
package com.q1.sdk.utils;

import com.q1.common.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间戳转换时间，获取当前时间戳等操作
 */
public class TimeUtils {

    /**
     * Shared by currentTime and format(Date); each new(Date) or format call reuses this single
     * instance with the fixed pattern and Locale.CHINA.
     */
    public static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * 将时间戳转换为时间
     */
    public static String conversionTime(long s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The argument is in seconds, so it is scaled to milliseconds; s = 1 gives one second past
        // the epoch, formatted in the default time zone.
        Date date = new Date(s * 1000L);
        return sdf.format(date);
    }

    /**
     * 获取当前时间
     */
    public static String currentTime() {
        return sFormat.format(new Date());
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 获取相对当前的时间描述
     */
    public static String format(long ms) {
        // Takes milliseconds, unlike conversionTime, and returns a relative description rather
        // than a fixed pattern.
        return formatTime(new Date(ms));
    }

    public static String format(Date date) {
        return sFormat.format(date);
    }

    /**
     * Compares calendar fields, not elapsed time: a different year gives a full date, more than 7
     * days gives month and day, and 1 to 7 days gives "N天前". The same day falls through to hour
     * and minute fields.
     */
    private static String formatTime(Date date) {
        Calendar now = Calendar.getInstance();
        int nYear = now.get(Calendar.YEAR);
        int nDayOfYear = now.get(Calendar.DAY_OF_YEAR);
        int nHour = now.get(Calendar.HOUR_OF_DAY);
        int nMinute = now.get(Calendar.MINUTE);
        int seconds = now.get(Calendar.SECOND);

        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.setTime(date);
        int oldYear = oldCalendar.get(Calendar.YEAR);
        if (nYear != oldYear) {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date);
        }
        // Day-of-year difference within one year; a date later than now gives a negative offset,
        // skips both day branches, and usually ends at "刚刚".
        int dayOffset = nDayOfYear - oldCalendar.get(Calendar.DAY_OF_YEAR);
        if (dayOffset > 7) {
            return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date);
        }
        if (dayOffset > 0) {
            return dayOffset + "天前";
        }
        int oldHour = oldCalendar.get(Calendar.HOUR_OF_DAY);
        int oldMinute = oldCalendar.get(Calendar.MINUTE);

        int hourOffset = nHour - oldHour;
        if (hourOffset > 0) {
            // Borrows an hour when the minute field has not caught up. Now 10:05, old 9:50:
            // hourOffset 1, so 60 - 50 + 5 = 15 "分钟前". Now 12:05, old 9:50: hourOffset 3, giving
            // "2小时前".
            if (nMinute < oldMinute) {
                return hourOffset == 1 ? 60 - oldMinute + nMinute + "分钟前" : hourOffset - 1 + "小时前";
            } else {
                return hourOffset + "小时前";
            }
        }
        int oldSecond = oldCalendar.get(Calendar.SECOND);
        int minuteOffset = nMinute - oldMinute;
        if (minuteOffset > 0) {
            // Same borrow at minute level. Now 10:05:10, old 10:03:50: minuteOffset 2, seconds 10
            // < 50, giving "1分钟前"; a one-minute gap with fewer seconds gives "刚刚".
            if (seconds < oldSecond) {
                return minuteOffset == 1 ? "刚刚" : minuteOffset - 1 + "分钟前";
            } else {
                return minuteOffset + "分钟前";
            }
        }
        return "刚刚";
    }


    /**
     * 获取时区
     */
    public static String timezone() {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        // Raw offset excludes daylight saving; integer division truncates toward zero, so UTC+5:30
        // (19800000 ms) gives 5 and "+5", zero gives "0", and -18000000 gives "-5".
        int i = timeZone.getRawOffset() / 1000 / 3600;
        if (i > 0) {
            return "+" + i;
        } else {
            return i + "";
        }
    }


    public static String getNowTimeStamp() {
        // Whole seconds since the epoch, truncated, as a decimal string.
        long nowTime = System.currentTimeMillis() / 1000;
        return String.valueOf(nowTime);
    }

    /**
     * 计算拒绝权限至今的间隔时间，精确到天;
     *
     * @param Rejecttime,nowTime
     */
    public static long getRejectPermissionTime(long Rejecttime, long nowTime) {
        // A non-positive start time means none was recorded, so the interval is reported as 0
        // days.
        if (Rejecttime <= 0) {
            return 0;
        }
        long longDiff = 0;
        try {
            longDiff = nowTime - Rejecttime;
            // Both arguments are milliseconds. A diff of 90000000 ms gives 1 day, 1 hour, 0
            // minutes; only the day count is returned, the hours and minutes are logged.
            long lDay = longDiff / (24 * 60 * 60 * 1000);
            long lHour = (longDiff - lDay * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long lMinute = (longDiff - lDay * (24 * 60 * 60 * 1000) - lHour * (60 * 60 * 1000))
                    / (60 * 1000);
            Q1LogUtils.d("time:" + lDay + "-days" + lHour + "-hours" + lMinute + "-minutes");
            return lDay;
        } catch (Exception e) {
            e.getStackTrace();
            return 0;
        }
    }

    /**
     * 判断传入的过期时间戳距离现在是否不足1小时;
     *
     * @param expires
     */
    public static boolean isTimeExpend(long expires) {
        // expires is in seconds; true when 3600 or fewer seconds remain, including any time
        // already past.
        long nowTimeStamp = System.currentTimeMillis() / 1000;
        long longExpend;
        longExpend = expires - nowTimeStamp;
        Q1LogUtils.d("3600,longExpend:" + longExpend);
        if (longExpend <= 3600) {
            return true;
        }
        return false;
    }

    public static boolean isWeek(long nowTime) {
        long week = SpUtils.getLong("q1_fzp_click_time");
        Q1LogUtils.d("isWeek startTime " + nowTime + ",week:" + week);
        // A stored value at or before nowTime counts as elapsed: it is reset to 0 and false is
        // returned; a later stored value returns true and is left as is.
        if (week <= nowTime) {
            Q1LogUtils.d("isWeek false:");
            SpUtils.putLong("q1_fzp_click_time", 0);
            return false;
        } else {
            Q1LogUtils.d("isWeek true:");
        }
        return true;
    }

    /**
     * Returns milliseconds since the epoch, or 0 when parsing yields null or anything throws.
     */
    public static long stringToLong(String strTime, String formatType) {
        try {
            Date date = stringToDate(strTime, formatType); // String类型转成date类型
            if (date == null) {
                return 0;
            } else {
                long currentTime = dateToLong(date); // date类型转成long类型
                return currentTime;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static Date stringToDate(String strTime, String formatType) {
        try {
            // A new formatter per call with the default locale; any failure, including a bad
            // pattern or unparseable text, returns null.
            SimpleDateFormat formatter = new SimpleDateFormat(formatType);
            Date date = formatter.parse(strTime);
            return date;
        } catch (Exception e) {
            return null;
        }
    }

}
