/*
 * Supplies a wheel's item count, each item's text and a maximum length.
 */
package com.zennoria.androidhealthappboss.view;

public interface WheelAdapter {
    public int getItemsCount();
    public String getItem(int index);
    public int getMaximumLength();
}
