/*
 * Colours the status bar from the activity's theme on Lollipop and later; earlier versions are
 * left untouched.
 */
package com.zennoria.androidhealthappboss.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Gives the status bar the theme's dark primary colour (black when the theme has none).
 */
public class StatusBarCompat {

    public static void compat(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color = Color.BLACK;
        // One attribute is requested, so it sits at index 0; the finally block recycles the array
        // even when reading fails.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        try {
            color = a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
        Window window = activity.getWindow();
        // The colour set below only shows once the translucent flag is cleared and the window
        // draws the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
