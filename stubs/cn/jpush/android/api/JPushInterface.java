// Stand-in for the JPush SDK (not served by any registry): keeps its settings and hands pushes to the app as JPush's broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    static Context appContext;
    static boolean resumed;
    static int latestNotificationNumber = 5;
    static Set<Integer> pushDays;
    static int pushStartHour = 0;
    static int pushEndHour = 23;
    static BasicPushNotificationBuilder notificationBuilder;
    static String alias;

    /**
     * This stub only keeps the application context, while the real SDK's init also starts its push
     * service.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    /**
     * These values are only stored here, whereas the real SDK limits by them when notifications
     * show.
     */
    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        pushDays = weekDays;
        pushStartHour = startHour;
        pushEndHour = endHour;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    /**
     * This stub always reports success (code 0) on the main thread without contacting any server,
     * whereas the real SDK can report failures.
     */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }

    /** Hands a push to the app: an explicit broadcast of a JPush action to the app's own receivers. */
    public static void deliver(Context context, String action, Bundle extras) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(action).addCategory(pkg).setPackage(pkg);
        intent.putExtras(extras != null ? extras : new Bundle());
        context.sendBroadcast(intent);
    }
}
