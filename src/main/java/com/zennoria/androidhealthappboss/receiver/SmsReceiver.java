/*
 * Turns JPush broadcasts into actions the user can see. A custom message broadcast is posted as a
 * system notification that opens ChainMessageActivity when tapped. A notification-opened broadcast
 * is parsed as a JSON extras string, and its NotificationType decides whether Navigator opens
 * video playback or the pay agent history screen.
 */
package com.zennoria.androidhealthappboss.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainMessageActivity;
import com.zennoria.androidhealthappboss.events.NavigatorDownloadFinish;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.Navigator;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Only these two JPush actions are handled; a broadcast with any other action does
        // nothing.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //接收到通知回调到这个方法中
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.app_icon);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setAutoCancel(true);
            Intent intent1 = new Intent(context, ChainMessageActivity.class);
            // FLAG_ONE_SHOT lets each pending intent fire once; request code 2 is the same for
            // every notification posted here.
            PendingIntent pdIntent = PendingIntent.getActivity(context, 2, intent1, PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(pdIntent);
            // The id is the current time cut down to an int, so each message gets its own
            // notification under the "push" tag instead of replacing the previous one.
            manager.notify("push", (int) System.currentTimeMillis(), builder.build());

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.e("通知数据", extraString);
            if (extraString != null) {
                try {
                    //包含了该类型，且该类型是 app 可用的类型，那么就带着 type 和data 启动 app
                    String NotificationType = new JSONObject(extraString).getString("NotificationType");
                    String videoId = new JSONObject(extraString).getString("data");

                    // Type "7" carries a numeric video group id: "data":"42" opens playback for
                    // group 42, and a value that is not a number throws NumberFormatException,
                    // which is swallowed. Type "8" passes data on unchanged as a string.
                    if (NotificationType.equals("7")) {
                        Long videoids = Long.parseLong(videoId);
                        NavigatorDownloadFinish download = new NavigatorDownloadFinish();
                        download.setVideoGroupId(videoids);
                        LogUtils.e("传过去的setVideoGroupId", videoids + "");
                        Navigator.navigatorToVideoPlay(context,download);
                    } else if (NotificationType.equals("8")) {
                        Navigator navigator = new Navigator();
                        Navigator.toPayAgentHistory(context, videoId);

                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
