package com.zennoria.androidhealthappboss.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Steps the period labels of the boss charts: days "yyyy-MM-dd", months "yyyy-MM",
 * quarters "yyyy^q" (q = 1..4) and years "yyyy". An unreadable label comes back unchanged.
 */
public class TimeCompare {

    /** The day label moved by the given number of days. */
    public static String getDateStr(String day, int days) {
        return shift(day, "yyyy-MM-dd", Calendar.DAY_OF_MONTH, days);
    }

    /** The month label moved by the given number of months. */
    public static String dateFormat(String month, int months) {
        return shift(month, "yyyy-MM", Calendar.MONTH, months);
    }

    /** The quarter "yyyy^q" holding the month label moved by the given number of months. */
    public static String quarterFormat(String month, int months) {
        Calendar c = parse(month, "yyyy-MM");
        if (c == null) {
            return month;
        }
        c.add(Calendar.MONTH, months);
        return c.get(Calendar.YEAR) + "^" + (c.get(Calendar.MONTH) / 3 + 1);
    }

    /** The year label moved by the given number of years. */
    public static String yearFormat(String year, int years) {
        try {
            return String.valueOf(Integer.parseInt(year.trim()) + years);
        } catch (RuntimeException e) {
            return year;
        }
    }

    private static String shift(String text, String pattern, int field, int amount) {
        Calendar c = parse(text, pattern);
        if (c == null) {
            return text;
        }
        c.add(field, amount);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    static Calendar parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(text.trim()));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }
}
