package com.zennoria.androidhealthappboss.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Tells the user when the network is lost or when playback moves from Wi-Fi to mobile data.
 * Register it at run time for ConnectivityManager.CONNECTIVITY_ACTION.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT).show();
        } else if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
            Toast.makeText(context, "当前使用移动网络", Toast.LENGTH_SHORT).show();
        }
    }
}
