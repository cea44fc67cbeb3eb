/*
 * Date formatting and parsing with SimpleDateFormat in the default locale and time zone, plus
 * calendar helpers for month length and Chinese weekday names.
 */
package com.briviren.merchantsmobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 格式化为yyyy-MM-dd
     */
    public static String formateSimpleDate(long millis) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    public static String formateSimpleDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatePatternDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 当前时间按pattern格式化
     */
    public static String getStringDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static Date convertToDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }

    /**
     * 某年某月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The month argument is 1-based while Calendar months are 0-based, so month 2 means
        // February, giving 29 in a leap year.
        calendar.set(Calendar.MONTH, month - 1);
        // Setting the day to 1 first keeps a current day such as 31 from rolling the date into the
        // next month before the maximum is read.
        calendar.set(Calendar.DATE, 1);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * yyyy-MM-dd格式的日期是星期几
     */
    public static String getWeekOfDate(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convertToDate(date, "yyyy-MM-dd"));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // WEEK_DAYS, which starts at 周日.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
