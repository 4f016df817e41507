/*
 * isIDCard trims and upper-cases the number. It accepts the 15-digit form on its birth date alone.
 * For the 18-character form it checks the pattern, then the birth date, then the last character
 * against a weighted sum of the first 17 digits.
 */
package com.zennoria.androidhealthappboss.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number: 18 characters (17 digits and a check character, digit
 * or X) or the old 15-digit form, each with a real birth date.
 */
public class IDCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isIDCard(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase(Locale.US);
        // The old form has a two-digit year, so digits 6..11 such as 850101 are read as 19850101.
        if (id.matches("\\d{15}")) {
            return isBirthDate("19" + id.substring(6, 12));
        }
        // The pattern test runs first, so substring(6, 14) and the digit arithmetic below only
        // ever see 17 digits.
        if (!id.matches("\\d{17}[\\dX]") || !isBirthDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 is always 0..10, one slot of CHECK for each remainder.
        return CHECK[sum % 11] == id.charAt(17);
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects a day such as 19850230 instead of rolling it over into March.
        f.setLenient(false);
        try {
            Date d = f.parse(yyyyMMdd);
            return !d.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
