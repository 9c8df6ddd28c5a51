package com.pelranor.o2o.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Times travel as "yyyy-MM-dd HH:mm:ss" text, the server's format.
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String now() {
        return formatNow(DATE_TIME);
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * True when time lies before other. Text that is not a date-time gives false.
     */
    public static boolean isBefore(String time, String other) {
        Date first = parse(time);
        Date second = parse(other);
        return first != null && second != null && first.before(second);
    }

    public static boolean isAfter(String time, String other) {
        Date first = parse(time);
        Date second = parse(other);
        return first != null && second != null && first.after(second);
    }

    /**
     * "2016-05-01 08:30:00" gives "2016-05-01".
     */
    public static String formatDate(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    /**
     * "2016-05-01 08:30:00" gives "08:30".
     */
    public static String formatTime(String time) {
        return reformat(time, "HH:mm");
    }

    private static String reformat(String time, String pattern) {
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat(pattern).format(date);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
