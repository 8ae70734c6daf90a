/*
 * Formats and parses dates with SimpleDateFormat and compares calendar fields. When no pattern is
 * given, parsing picks one from the text: a slash selects yyyy/MM/dd HH:mm:ss, otherwise a dash
 * selects yyyy-MM-dd HH:mm:ss. A "T" is first turned into a space in formatStringToDate and in the
 * two-argument string formatDateToString. The comparison methods load both values into Calendar
 * instances and compare year, month and day joined into strings. formatStringForDate chains these
 * checks into today, yesterday, same-year or full-date labels, and formatToTime renders a
 * millisecond duration as clock time.
 */
package com.obraro.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间、日期工具类
 */
public class DateUtil {

    /**
     * 获取当前时间，返回"yyyy-MM-dd HH:mm:ss"格式
     *
     * @return
     */
    public static String getDate() {
        return getDate("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取当前时间
     *
     * @param formatString 传入想要的格式如：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getDate(String formatString) {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between callers. It uses the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 把一个时间戳格式化成yyyy-MM-dd HH:mm:ss
     *
     * @param time 时间戳
     * @return
     */
    public static String getDate(long time) {
        return getDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 把一个时间戳格式化成
     *
     * @param time         时间戳
     * @param formatString 传入想要的格式如：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getDate(long time, String formatString) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        Date curDate = new Date(time);//获取
        return formatter.format(curDate);
    }

    /**
     * 获取离今天几天之前或时候的时间
     *
     * @param format
     * @param flag
     * @return
     */
    public static String getDayTime(String format, int flag) {
        Calendar calendar = new GregorianCalendar();
        // flag is a day offset: -1 gives yesterday, 2 gives the day after tomorrow. Calendar.add
        // carries into months and years, so adding 1 on a month's last day gives the first day of
        // the next month.
        calendar.add(Calendar.DATE, flag);
        SimpleDateFormat sdf = new SimpleDateFormat(format);//"yyyy-MM-dd"
        return sdf.format(calendar.getTime());
    }

    /*--------------------------分割线(日期转字符串)--------------------------------*/

    /**
     * 把Date转成Stirng
     *
     * @param date
     * @param formatDate 格式
     * @return
     */
    public static String formatDateToString(Date date, String formatDate) {
        SimpleDateFormat dateToString = new SimpleDateFormat(formatDate);
        String formatDateString = "";
        // A null date gives an empty string instead of throwing.
        if (date != null) {
            formatDateString = dateToString.format(date);
        }
        return formatDateString;
    }

    /**
     * 把String转成Stirng
     *
     * @param time
     * @param formatDate 格式
     * @return
     */
    public static String formatDateToString(String time, String formatDate) {
        SimpleDateFormat sdf = null;
        // Text in the form yyyy-MM-ddTHH:mm:ss becomes space-separated here, so it then fits the
        // dash pattern.
        if (time.indexOf("T") != -1) {
            time = time.replace("T", " ");
        }
        // Any slash selects the slash pattern and everything else uses the dash pattern; text
        // without a time part fails both patterns.
        if (time.indexOf("/") != -1) {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        Date date = null;
        try {
            // On a parse failure the stack trace is printed and date stays null, so the method
            // returns an empty string.
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateToString = new SimpleDateFormat(formatDate);
        String formatDateString = "";
        if (date != null) {
            formatDateString = dateToString.format(date);
        }
        return formatDateString;
    }

    /**
     * 把String转成Stirng
     *
     * @param time
     * @param oldFormatDate 旧格式
     * @param nowFormatDate 当前要转成的格式
     * @return
     */
    public static String formatDateToString(String time, String oldFormatDate, String nowFormatDate) {
        // time is parsed with oldFormatDate and written out with nowFormatDate; a parse failure
        // prints the trace and gives an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormatDate);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dateToString = new SimpleDateFormat(nowFormatDate);
        String formatDateString = "";
        if (date != null) {
            formatDateString = dateToString.format(date);
        }
        return formatDateString;
    }


    /*--------------------------分割线(字符串转日期)--------------------------------*/

    /**
     * 把 String 转成 Date,格式根据参数time决定（“/”或“-”）
     *
     * @param time 时间
     * @return
     */
    public static Date formatStringToDate(String time) {
        // The empty format makes the two-argument overload choose the pattern from the text.
        return formatStringToDate(time, "");
    }

    /**
     * 把 String 转成 Date,格式根据参数time决定。
     * formatDate为""表示：当time的“/”或“-”有一个找到;
     *
     * @param time       时间
     * @param formatDate 格式如：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static Date formatStringToDate(String time, String formatDate) {
        SimpleDateFormat sdf = null;
        // The T is replaced only when no format is given, so a caller-supplied pattern sees the
        // text unchanged.
        if (TextUtils.isEmpty(formatDate) && time.indexOf("T") != -1) {
            time = time.replace("T", " ");
        }
        // An explicit format wins. Otherwise the slash is checked before the dash, so text
        // containing both uses the slash pattern.
        if (!TextUtils.isEmpty(formatDate)) {
            sdf = new SimpleDateFormat(formatDate);
        } else if (time.indexOf("/") != -1) {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        } else if (time.indexOf("-") != -1) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        Date date = null;
        try {
            // A ParseException is caught and printed, and null is returned.
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /*-------------------------分割线(将时间字符串转成时间戳)-------------------------------------*/

    /**
     * 把 String 转成时间戳,格式根据参数time决定（“/”或“-”）
     *
     * @param time 时间
     * @return
     */
    public static long formatStringToDateLong(String time) {
        return formatStringToDateLong(time, "");
    }


    /**
     * 把 String 转成时间戳,格式根据参数决定。
     * formatDate为""表示：当time的“/”或“-”有一个找到 ;
     *
     * @param time       时间
     * @param formatDate 格式如：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static long formatStringToDateLong(String time, String formatDate) {
        SimpleDateFormat sdf = null;
        // Picks the pattern the same way as formatStringToDate but does not replace a T, so text
        // containing a T needs an explicit format here.
        if (!TextUtils.isEmpty(formatDate)) {
            sdf = new SimpleDateFormat(formatDate);
        } else if (time.indexOf("/") != -1) {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        } else if (time.indexOf("-") != -1) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The result counts milliseconds since the epoch, with the parsed wall-clock time taken in
        // the default time zone.
        return date.getTime();
    }

    /*-----------------------分割线(判断是否是同一年份)------------------------------------*/

    /**
     * 判断是否是同一年
     *
     * @param nowDate
     * @param oldDate
     * @return 是同一年返回true, 不是返回false
     */
    public static boolean isNowYear(String oldDate, String nowDate) {
        // With the pattern yyyy only the leading year digits are parsed; a full dash-separated
        // string still works because parse stops after the digits and ignores the rest.
        return isNowYear(oldDate, nowDate, "yyyy");
    }


    /**
     * @param nowDate
     * @param oldDate
     * @param formatDate
     * @return
     */
    public static boolean isNowYear(String oldDate, String nowDate, String formatDate) {
        // A null or empty formatDate makes formatStringToDate detect the pattern from each string.
        Calendar oldCalendar = Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间,将oldDate转成Date
        Date oldDateTime = formatStringToDate(oldDate, formatDate);
        oldCalendar.setTime(oldDateTime);
        String oldYear = oldCalendar.get(Calendar.YEAR) + "";

        Calendar nowCalendar = Calendar.getInstance();
        Date nowDateTime = formatStringToDate(nowDate, formatDate);
        //使用给定的 Date 设置此 Calendar 的时间
        nowCalendar.setTime(nowDateTime);
        String nowYear = nowCalendar.get(Calendar.YEAR) + "";
        return nowYear.equals(oldYear);
    }

    /*-------------------------分割线(判断是否是同一年月)-------------------------*/

    /**
     * 判断是否是同一年月
     *
     * @param nowDate
     * @param oldDate
     * @return 都是同一年月，返回true, 否则返回false
     */
    public static boolean isNowYearMonth(String oldDate, String nowDate) {
        return isNowYearMonth(oldDate, nowDate, null);
    }


    /**
     * @param nowDate
     * @param oldDate
     * @param formatDate 格式. 语法格式：如：yyyy-MM-dd HH:mm:ss
     * @return 都是同一年月，返回true, 否则返回false
     */
    public static boolean isNowYearMonth(String oldDate, String nowDate, String formatDate) {
        Calendar oldCalendar = Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间,将oldDate转成Date
        Date oldDateTime = formatStringToDate(oldDate, formatDate);
        oldCalendar.setTime(oldDateTime);
        // Calendar.MONTH is zero-based and is appended straight after the year digits; both sides
        // are built the same way, so the zero base does not change the result.
        String oldYearMonth = oldCalendar.get(Calendar.YEAR) + "" + oldCalendar.get(Calendar.MONTH);

        Calendar nowCalendar = Calendar.getInstance();
        Date nowDateTime = formatStringToDate(nowDate, formatDate);
        //使用给定的 Date 设置此 Calendar 的时间
        nowCalendar.setTime(nowDateTime);
        String nowYearMonth = nowCalendar.get(Calendar.YEAR) + "" + nowCalendar.get(Calendar.MONTH);

        return nowYearMonth.equals(oldYearMonth);
    }


    /*-------------------------分割线(判断是否是当年月日)----------------------------*/

    /**
     * 判断是否是当年月日
     *
     * @param nowDate
     * @param oldDate
     * @return 都是同一年月日，返回true, 否则返回false
     */
    public static boolean isNowYearMonthDay(long oldDate, long nowDate) {
        // Both timestamps are read in the default time zone, so two instants on the same UTC day
        // can fall on different local days.
        Calendar oldCalendar = Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间,将oldDate转成Date[Date对象接收时间戳]
        Date oldDateTime = new Date(oldDate);
        oldCalendar.setTime(oldDateTime);
        // The key is year, zero-based month, a dash, then day. Without the dash, month index 1
        // with day 12 and month index 11 with day 2 would both read as 112 after the year.
        String oldYearMonthDay = oldCalendar.get(Calendar.YEAR) + "" +
                oldCalendar.get(Calendar.MONTH) + "-" +
                oldCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar nowCalendar = Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间
        Date nowDateTime = new Date(nowDate);
        nowCalendar.setTime(nowDateTime);
        String nowYearMonthDay = nowCalendar.get(Calendar.YEAR) + "" +
                nowCalendar.get(Calendar.MONTH) + "-" +
                nowCalendar.get(Calendar.DAY_OF_MONTH);

        return nowYearMonthDay.equals(oldYearMonthDay);
    }


    /**
     * 判断是否是当年月日
     *
     * @param nowDate
     * @param oldDate
     * @param formatDate
     * @return 都是同一年月日，返回true, 否则返回false
     */
    public static boolean isNowYearMonthDay(String oldDate, String nowDate, String formatDate) {
        Calendar oldCalendar = Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间,将oldDate转成Date
        Date oldDateTime = formatStringToDate(oldDate, formatDate);
        oldCalendar.setTime(oldDateTime);
        String oldYearMonthDay = oldCalendar.get(Calendar.YEAR) + "" +
                oldCalendar.get(Calendar.MONTH) + "-" +
                oldCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar nowCalendar = Calendar.getInstance();
        Date nowDateTime = formatStringToDate(nowDate, formatDate);
        //使用给定的 Date 设置此 Calendar 的时间
        nowCalendar.setTime(nowDateTime);
        String nowYearMonthDay = nowCalendar.get(Calendar.YEAR) + "" +
                nowCalendar.get(Calendar.MONTH) + "-" +
                nowCalendar.get(Calendar.DAY_OF_MONTH);

        return nowYearMonthDay.equals(oldYearMonthDay);
    }

    /*-------------------------分割线(其它)-------------------------*/

    /**
     * 根据日期，判断日期，显示如（今天，昨天，同年，年）
     *
     * @param date 如果要传新闻接口的时间，要注意本地这个解析的格式是否一致
     * @return
     */
    public static String formatStringForDate(String date) {
        String format;
        // The checks run in order: today, yesterday, same year, then older. The first match picks
        // the label pattern, and SimpleDateFormat prints the quoted words literally.
        if (isNowYearMonthDay(date, DateUtil.getDate(), null)) {
            format = formatDateToString(date, "'今天' HH:mm");
        } else if (DateUtil.isYesterday(date)) {
            format = formatDateToString(date, "'昨天' HH:mm");
        } else if (DateUtil.isNowYear(date, DateUtil.getDate(), null)) {
            format = formatDateToString(date, "MM月dd日 HH:mm");
        } else {
            format = formatDateToString(date, "yyyy年MM月dd日 HH:mm");
        }
        return format;
    }

    /**
     * 判断是否是昨天
     *
     * @param date
     * @return
     */
    public static boolean isYesterday(String date) {
        return isYesterday(date, null);
    }

    /**
     * 判断是否是昨天
     *
     * @param date
     * @param formatString 格式如：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static boolean isYesterday(String date, String formatString) {
        /*************************分割线*************************/
        Calendar oldCalendar = Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间,将oldDate转成Date
        Date oldDateTime = formatStringToDate(date, formatString);
        oldCalendar.setTime(oldDateTime);
        // Moving the parsed date forward one day and comparing it with today handles month and
        // year boundaries, since the last day of a month plus one is the first day of the next.
        oldCalendar.add(Calendar.DAY_OF_MONTH, 1);//+1天
        String oldYearMonthDay = oldCalendar.get(Calendar.YEAR) + "" +
                oldCalendar.get(Calendar.MONTH) + "-" +
                oldCalendar.get(Calendar.DAY_OF_MONTH);

        /*************************分割线*************************/
        Calendar nowCalendar = Calendar.getInstance();
        // Today is getDate() parsed back with the dash pattern; milliseconds are lost but the day
        // is unchanged.
        Date nowDateTime = formatStringToDate(getDate(), null);
        //使用给定的 Date 设置此 Calendar 的时间
        nowCalendar.setTime(nowDateTime);
        String nowYearMonthDay = nowCalendar.get(Calendar.YEAR) + "" +
                nowCalendar.get(Calendar.MONTH) + "-" +
                nowCalendar.get(Calendar.DAY_OF_MONTH);

        return nowYearMonthDay.equals(oldYearMonthDay);
    }

    /**
     * 获取当前天
     *
     * @return
     */
    public static int getDayForMonth() {
        Calendar oldCalendar = Calendar.getInstance();
        Date date = new Date();
        //使用给定的 Date 设置此 Calendar 的时间
        oldCalendar.setTime(date);
        // Day of the month in the default time zone, from 1 to 31.
        return oldCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /*---------------------------分割线(毫秒数转成时间格式“hh:mm:ss”)---------------------*/

    /**
     * 毫秒数转成时间格式“hh:mm:ss”
     *
     * @param time
     * @return
     */
    public static String formatToTime(long time) {
        String timeString = "";
        // The remainder of one day is taken first, so durations past 24 hours wrap: 90,061,000 ms
        // is 25 h 1 min 1 s and prints 01:01:01.
        long hours = time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        // Each field is zero-padded to two digits: 3,725,000 ms gives 1 h, 2 min and 5 s, and
        // prints 01:02:05.
        if (hours < 10) {
            timeString += "0" + (hours) + ":";
        } else if (hours >= 10) {
            timeString = hours + ":";
        }
        long minutes = time % (1000 * 60 * 60) / (1000 * 60);
        if (minutes < 10) {
            timeString += "0" + (minutes) + ":";
        } else if (minutes >= 10) {
            timeString += (minutes) + ":";
        }
        long second = time % (1000 * 60) / 1000;
        if (second < 10) {
            timeString += "0" + (second);
        } else if (second >= 10) {
            timeString += (second);
        }
        return timeString;
    }

}
