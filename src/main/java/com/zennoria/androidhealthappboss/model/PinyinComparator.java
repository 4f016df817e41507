package com.zennoria.androidhealthappboss.model;

import java.util.Comparator;

/**
 * Orders customers by sort letter A-Z, with "#" (and anything else that is not a letter) last.
 * Rows with the same letter keep their order.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareLetters(String a, String b) {
        int ra = rank(a);
        int rb = rank(b);
        return ra < rb ? -1 : (ra == rb ? 0 : 1);
    }

    private static int rank(String letters) {
        if (letters != null && letters.length() > 0) {
            char c = Character.toUpperCase(letters.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return c;
            }
        }
        return 'Z' + 1;
    }
}
