/*
 * Two static helpers that read the display metrics of the given context.
 */
package com.zennoria.androidhealthappboss.util;

import android.content.Context;

/**
 * dp to pixel conversion and screen width.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // so 5, where a plain cast would give 4.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
