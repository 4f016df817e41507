/*
 * Supplies wheel item text either from a fixed string array or from the integer range
 * minValue..maxValue, formatted with String.format when a format is given. A non-empty array takes
 * precedence over the range. An empty array falls back to the range, which is 0..0 after that
 * constructor, so one item "0" is shown.
 */
package com.zennoria.androidhealthappboss.view;

public class NumericWheelAdapter implements WheelAdapter {

    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

    private int minValue;
    private int maxValue;

    private String format;

    private String[] items = new String[0];

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public NumericWheelAdapter(String[] items) {
        this.items = items;
    }

    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    @Override
    public String getItem(int index) {
        // An index outside the item count yields null rather than an exception.
        if (index >= 0 && index < getItemsCount()) {
            if (items.length == 0) {
                int value = minValue + index;
                return format != null ? String.format(format, value) : Integer.toString(value);
            } else {
                return items[index];
            }
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // A range counts both ends, e.g. 0..9 gives 10 items.
        return items.length == 0 ? maxValue - minValue + 1 : items.length;
    }

    @Override
    public int getMaximumLength() {
        if (items.length == 0) {
            // Width of the larger magnitude plus one for a minus sign, e.g. -5..12 gives 2 + 1 =
            // 3.
            int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
            int maxLen = Integer.toString(max).length();
            if (minValue < 0) {
                maxLen++;
            }
            return maxLen;
        } else {
            return 5;
        }
    }
}
