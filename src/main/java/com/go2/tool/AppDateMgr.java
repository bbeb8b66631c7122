/*
 * Formats a Date as its calendar day in the default time zone, with a new formatter for each call.
 */
package com.go2.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class AppDateMgr {

    /**
     * The day of the date, e.g. "2018-03-09".
     */
    public static String formatDateDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
