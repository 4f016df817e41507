package com.zennoria.androidhealthappboss.model;

import java.util.Comparator;

/**
 * Orders staff by sort letter A-Z, with "#" last, like PinyinComparator.
 */
public class PinyinStaffComparator implements Comparator<StaffMailBean> {

    @Override
    public int compare(StaffMailBean o1, StaffMailBean o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
