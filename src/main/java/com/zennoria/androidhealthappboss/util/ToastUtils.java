/*
 * Shows a short toast from any thread, directly on the main thread and posted to it from
 * elsewhere.
 */
package com.zennoria.androidhealthappboss.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts; callable from any thread (off the main thread the toast is posted to it).
 */
public class ToastUtils {

    public static void showShort(Context context, final CharSequence message) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding the caller's activity; a null
        // context shows nothing.
        final Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } else {
            // A toast must be made on a looper thread, so the work moves to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
