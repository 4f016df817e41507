// Stand-in for the Sobot customer-service SDK (not served by any registry): logging.
package com.sobot.chat.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String msg) {
        Log.i("sobot", msg);
    }
}
