/*
 * Turns server timestamps into relative labels for lists or into plain day text, and passes
 * parsing and full date-time formatting on to Utils.
 */
package com.go2.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * Durations in milliseconds that serve as the thresholds of convertDate.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A time as it is shown in lists: "刚刚" under a minute ago, "N分钟前" under an hour, "N小时前" under
     * a day, "N天前" under a week, else the day ("yyyy-MM-dd"). The server sends unix time in
     * seconds; a value of 10^10 or more is taken as milliseconds already.
     */
    public static String convertDate(long time) {
        // 1520000000 is below 10^10, so it is taken as seconds and becomes 1520000000000 ms.
        long millis = time < 10000000000L ? time * 1000 : time;
        long diff = System.currentTimeMillis() - millis;
        // A time in the future gives a negative diff and therefore shows "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division truncates: a diff of 59 minutes 59 seconds shows "59分钟前", and a
            // diff of 90 minutes falls into the next branch and shows "1小时前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return getStringDateTime(new Date(millis), "yyyy-MM-dd");
    }

    /**
     * Parses a server date such as "2018-03-09 10:20:30" (see Utils.formatDate(String) for the
     * other forms); null when it does not parse.
     */
    public static Date formatDate(String dateString) {
        return Utils.formatDate(dateString);
    }

    /**
     * Formats a time in ms as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDate(long date) {
        return Utils.formatDate(date);
    }

    /** The date in the pattern; no date (a text that did not parse) gives an empty text. */
    public static String getStringDateTime(Date date, String pattern) {
        // The formatter is created for each call, so no instance is shared between threads.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
