package com.zenveren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyy.MM.dd"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Today as yyyy-MM-dd. */
    public static String getYyyyMmDd() {
        return format("yyyy-MM-dd", new Date());
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Now in milliseconds, as text. */
    public static String getTime4Millions() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Milliseconds of a time given in milliseconds or in one of the date patterns; null if neither. */
    private static Long toMillis(String time) {
        if (time == null) return null;
        time = time.trim();
        if (time.matches("\\d{9,}")) return Long.parseLong(time);
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
                f.setLenient(false);
                return f.parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** -1, 0 or 1 as the first time is before, equal to or after the second; 0 if one can't be read. */
    public static int CompareDateString(String first, String second) {
        Long a = toMillis(first);
        Long b = toMillis(second);
        if (a == null || b == null) return 0;
        return Long.compare(a, b) < 0 ? -1 : a.equals(b) ? 0 : 1;
    }

    /** Whole hours from start to end; 0 if one can't be read. */
    public static int getTimeDifferenceHour(String start, String end) {
        Long a = toMillis(start);
        Long b = toMillis(end);
        if (a == null || b == null) return 0;
        return (int) ((b - a) / 3600000L);
    }
}
