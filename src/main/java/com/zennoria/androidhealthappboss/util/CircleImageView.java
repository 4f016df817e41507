/*
 * Adds no behaviour of its own, so whatever drawing it does comes from CustomImageView; the three
 * constructors cover creation from code and from layout XML, with or without a style.
 */
package com.zennoria.androidhealthappboss.util;

import android.content.Context;
import android.util.AttributeSet;

import com.zennoria.androidhealthappboss.view.CustomImageView;

/**
 * Round image (lecturer heads in the lecturer lists).
 */
public class CircleImageView extends CustomImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
