/*
 * Callback pair notified when a wheel starts and finishes scrolling.
 */
package com.zennoria.androidhealthappboss.view;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);


    void onScrollingFinished(WheelView wheel);
}
