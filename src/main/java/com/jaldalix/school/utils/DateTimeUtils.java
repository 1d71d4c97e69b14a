package com.jaldalix.school.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are "yyyy-MM-dd HH:mm:ss" strings; dates are shown as "yyyy-MM-dd".
 */
public class DateTimeUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String getDateToString(Date date) {
        // A new formatter on every call, because SimpleDateFormat keeps parse state and isn't
        // thread-safe.
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    /**
     * Parses the date part of a server time; the time of day, if any, is ignored.
     */
    public static Date strToDate(String str) {
        try {
            // Parsing stops after the date and ignores trailing text, so a full "yyyy-MM-dd
            // HH:mm:ss" string parses. Unparseable input returns null.
            return new SimpleDateFormat(DATE, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour up.
     */
    public static String stringForTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        // For example, 3,725,000 ms is 3,725 s, giving "01:02:05". 125,000 ms gives "02:05".
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 发布时间显示为 刚刚 / N分钟前 / N小时前 / N天前，一个月以上显示日期；无法解析时原样返回
     */
    public static String timeLogic(String time) {
        Date date;
        try {
            date = new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // A time in the future gives a negative count and so shows 刚刚. For example, 90 minutes
        // shows "1小时前", and 43,200 minutes (30 days) or more shows the date.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return getDateToString(date);
    }
}
