// Stand-in for the JPush SDK (not served by any registry): the style of notifications shown for pushes.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationDefaults;
    public int statusBarDrawable;
    final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
