/*
 * Callback receiving a wheel with its old and new values after a change.
 */
package com.zennoria.androidhealthappboss.view;

public interface OnWheelChangedListener {
	
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
