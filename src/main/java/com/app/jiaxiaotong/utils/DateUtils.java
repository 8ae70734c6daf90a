/*
 * Turns date strings into short display labels. Each formatter tries four cases in order: today,
 * yesterday, same year, older. It returns a label such as 今天 or 昨天 (today, yesterday), a month-day
 * form or a full year-month-day form. isYesterday compares calendar days as strings. Parsing,
 * formatting and the current date all come from DateUtil.
 */
package com.app.jiaxiaotong.utils;

import com.obraro.common.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static boolean isYesterday(String oldDateTime) {
        // Passes null as the format, which leaves the choice of pattern to DateUtil.
        return isYesterday(oldDateTime, null);
    }

    public static boolean isYesterday(String oldDateTime, String oldFormatString) {
        Calendar oldCalendar = Calendar.getInstance();
        Date oldDate = DateUtil.formatStringToDate(oldDateTime, oldFormatString);
        oldCalendar.setTime(oldDate);
        // This shifts the old date forward one day and then compares it with today. Calendar
        // handles rollover, so a month's last day becomes the first of the next month, and the
        // last day of a year becomes the first day of the next year.
        oldCalendar.add(Calendar.DATE, 1);
        // Calendar.MONTH is zero-based. Both keys are built the same way, so equal strings still
        // mean the same day. Time of day is ignored.
        String oldYearMonthDay = "" + oldCalendar.get(Calendar.YEAR) + "-" + oldCalendar.get(Calendar.MONTH)
                + "-" + oldCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar nowCalendar = Calendar.getInstance();
        // Today is taken by formatting the current date and parsing it back with a null format,
        // even when the caller gave a custom format for the old date.
        Date nowDate = DateUtil.formatStringToDate(DateUtil.getDate(), null);
        nowCalendar.setTime(nowDate);
        String nowYearMonthDay = "" + nowCalendar.get(Calendar.YEAR) + "-" + nowCalendar.get(Calendar.MONTH)
                + "-" + nowCalendar.get(Calendar.DAY_OF_MONTH);

        return nowYearMonthDay.equals(oldYearMonthDay);
    }

    public static String formatStringForDate(String oldDateTime) {
        String returnFormatString;
        // The order decides the label. The today check runs first, so a same-day time never
        // reaches the yesterday branch. The year check runs only for dates that are neither today
        // nor yesterday.
        if (DateUtil.isNowYearMonthDay(oldDateTime, DateUtil.getDate(), null)) {
            returnFormatString = DateUtil.formatDateToString(oldDateTime, "'今天' HH:mm");
        } else if (isYesterday(oldDateTime)) {
            returnFormatString = DateUtil.formatDateToString(oldDateTime, "'昨天' HH:mm");
        } else {
            if (DateUtil.isNowYear(oldDateTime, DateUtil.getDate(), null)) {
                returnFormatString = DateUtil.formatDateToString(oldDateTime, "MM月dd日 HH:mm");
            } else {
                returnFormatString = DateUtil.formatDateToString(oldDateTime, "yyyy年MM月dd日 HH:mm");
            }
        }
        return returnFormatString;
    }

    /**
     * Same order as formatStringForDate, but the input is parsed with the caller's format. Today
     * and yesterday give only the word, with no time. Other dates give month-day, plus the year
     * when it is not the current one.
     */
    public static String albumDateFormat(String albumDate, String formatString) {
        String returnFormatString;
        if (DateUtil.isNowYearMonthDay(albumDate, DateUtil.getDate(formatString), formatString)) {
            returnFormatString = DateUtil.formatDateToString(albumDate, formatString, "'今天'");
        } else if (isYesterday(albumDate, formatString)) {
            returnFormatString = DateUtil.formatDateToString(albumDate, formatString, "'昨天'");
        } else {
            if (DateUtil.isNowYear(albumDate, DateUtil.getDate(formatString), formatString)) {
                returnFormatString = DateUtil.formatDateToString(albumDate, formatString, "MM月dd日");
            } else {
                returnFormatString = DateUtil.formatDateToString(albumDate, formatString, "yyyy年MM月dd日");
            }
        }
        return returnFormatString;
    }

    /**
     * Today and yesterday keep the HH:mm time after the word. Older entries drop the time and show
     * month-day, or year-month-day outside the current year.
     */
    public static String logDateFormat(String createDate, String formatString) {
        String returnFormatString;
        if (DateUtil.isNowYearMonthDay(createDate, DateUtil.getDate(formatString), formatString)) {
            returnFormatString = DateUtil.formatDateToString(createDate, formatString, "'今天' HH:mm");
        } else if (isYesterday(createDate, formatString)) {
            returnFormatString = DateUtil.formatDateToString(createDate, formatString, "'昨天' HH:mm");
        } else {
            if (DateUtil.isNowYear(createDate, DateUtil.getDate(formatString), formatString)) {
                returnFormatString = DateUtil.formatDateToString(createDate, formatString, "MM月dd日");
            } else {
                returnFormatString = DateUtil.formatDateToString(createDate, formatString, "yyyy年MM月dd日");
            }
        }
        return returnFormatString;
    }
}
