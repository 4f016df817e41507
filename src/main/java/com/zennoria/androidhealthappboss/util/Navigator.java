/*
 * Opens the app's screens from a Context by building explicit Intents and starting them, passing
 * screen inputs as string-keyed extras. The video entry copies the playback fields of a
 * NavigatorDownloadFinish event into VideoPlayingActivity. The other methods open login, VIP
 * payment and agent screens. Methods that add FLAG_ACTIVITY_NEW_TASK can be called from a
 * non-Activity context such as a service or the application. The rest start the activity in the
 * caller's task and so expect an Activity context.
 */
package com.zennoria.androidhealthappboss.util;

import android.content.Context;
import android.content.Intent;

import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainPayVipActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.VideoPlayingActivity;
import com.zennoria.androidhealthappboss.agent.AgentActivity;
import com.zennoria.androidhealthappboss.agent.DetailViewActivity;
import com.zennoria.androidhealthappboss.agent.GivenAgentActivity;
import com.zennoria.androidhealthappboss.agent.HistoryAgentPayActivity;
import com.zennoria.androidhealthappboss.agent.OpenAgentActivity;
import com.zennoria.androidhealthappboss.agent.PayAgentHistoryActivity;
import com.zennoria.androidhealthappboss.events.NavigatorDownloadFinish;
import com.zennoria.androidhealthappboss.fragment.chain.ChainHomeFragmemnt;

public class Navigator {
    static boolean isChecking = false;

    public static void navigatorToVideoPlay() {

    }

    //进入视频
    public static void navigatorToVideoPlay(Context context, NavigatorDownloadFinish f) {

        // Both branches build the same intent and differ only in is_finish, which carries
        // isFull(). The extra keys, both the ChainHomeFragmemnt constants and the literal strings,
        // are the names the video screen must use to read these values.
        if (f.isFull()) {

            Intent intent = new Intent(context, VideoPlayingActivity.class);
            intent.putExtra(ChainHomeFragmemnt.VIDEO_URL, f.getVideoUrl());
            intent.putExtra("videoUrlmp4", f.getVideoUrlMp4());
            intent.putExtra(ChainHomeFragmemnt.VIDEO_ID, f.getVideoId());
            intent.putExtra("video_group_id", f.getVideoGroupId());
            intent.putExtra("is_finish", f.isFull());//此时传进来的是true
            // FLAG_ACTIVITY_NEW_TASK is what allows this start from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {

            Intent intent = new Intent(context, VideoPlayingActivity.class);
            intent.putExtra(ChainHomeFragmemnt.VIDEO_URL, f.getVideoUrl());
            intent.putExtra("videoUrlmp4", f.getVideoUrlMp4());
            intent.putExtra(ChainHomeFragmemnt.VIDEO_ID, f.getVideoId());
            intent.putExtra("video_group_id", f.getVideoGroupId());
            intent.putExtra("is_finish", f.isFull());//此时传进来的是false
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }

    }


    public static void video2Login(Context context) {
        //进入登录界面
        ToastUtils.showShort(context, "您还未登录");
        // The "where" extra set to "video" tells the login screen which flow sent the user there.
        // No new-task flag is set, so context should be an Activity.
        Intent intent = new Intent(context, ChainLoginActivity.class);
        intent.putExtra("where", "video");
        context.startActivity(intent);
    }


    public static void toVip(Context cotX) {
        Intent intent = new Intent(cotX, ChainPayVipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cotX.startActivity(intent);
    }


    public static void toAgent(Context context) {
        Intent intent = new Intent(context, AgentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the same screen as toOpenAgent.
     */
    public static void toGradeAgent(Context context) {
        Intent intent = new Intent(context, OpenAgentActivity.class);
        context.startActivity(intent);
    }

    /**
     * pro and err are passed as the "profit" and "er" extras.
     */
    public static void toDetailView(Context context, String pro, String err) {
        Intent intent = new Intent(context, DetailViewActivity.class);
        intent.putExtra("profit", pro);
        intent.putExtra("er", err);
        context.startActivity(intent);
    }

    public static void toAgentGive(Context context) {
        Intent intent = new Intent(context, GivenAgentActivity.class);
        context.startActivity(intent);
    }

    public static void toRecordBuy(Context context) {
        Intent intent = new Intent(context, PayAgentHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void toOpenAgent(Context context){
        Intent intent = new Intent(context, OpenAgentActivity.class);
        context.startActivity(intent);
    }
    public static void toHelpAgent(Context context){

    }
    /**
     * id is passed as the "payId" extra. On a freshly built Intent, addFlags has the same effect
     * as setFlags.
     */
    public static void toPayAgentHistory(Context context,String id){
        Intent intent = new Intent(context, HistoryAgentPayActivity.class);
        intent.putExtra("payId",id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
