/*
 * Robolectric tests of the two video screens against the test server. VideoPlayingActivity must
 * show a video's details, episodes and recommendations to a member. It toggles collect and praise
 * on the server, sends a non-member to membership, and refuses an offline video. PlayerActivity
 * must play a given URL through Robolectric's media player and close when started without one.
 * play marks the network as connected Wi-Fi, opens a video and waits for its name, so every test
 * that uses it starts from a loaded screen.
 */
package com.zennoria.androidhealthappboss.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainPayVipActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.MoreVideoActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.PlayerActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.VideoPlayingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayTest extends AppTest {
    /** The player asks before playing on mobile data; the tests run on Wi-Fi. */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are the detailed state, the Wi-Fi network type, subtype 0, available set to
        // true, and the connected state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The await result is not checked here, so play returns even if the name never loads; callers'
     * assertions then report the failure.
     */
    static VideoPlayingActivity play(long groupId, long videoId) {
        wifi();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class)
                .putExtra("video_group_id", groupId).putExtra("videoId", videoId);
        VideoPlayingActivity a = Robolectric.buildActivity(VideoPlayingActivity.class, i).setup().get();
        TextView name = a.findViewById(R.id.tv_video_name);
        await(() -> name.getText().length() > 0);
        settle();
        return a;
    }

    static String text(VideoPlayingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aMemberPlaysAVideoAndSeesItsInfoEpisodesAndRecommendations() {
        chainLogin("13900000003", "123456");
        // Member 13900000003 opens video 105 of group 2, so the membership prompt iv_to_vip must
        // stay hidden.
        VideoPlayingActivity a = play(2, 105);
        assertFalse(text(a, R.id.tv_video_name).isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.iv_to_vip).getVisibility());
        assertTrue(text(a, R.id.tv_play_count).startsWith("播放次数："));
        assertTrue(text(a, R.id.tv_lec_name).equals("周明"));
        android.support.v7.widget.RecyclerView episodes = a.findViewById(R.id.rv_choice);
        assertEquals(4, episodes.getAdapter().getItemCount());
        android.support.v7.widget.RecyclerView others = a.findViewById(R.id.recyclerview);
        assertEquals(3, others.getAdapter().getItemCount());
        a.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreVideoActivity.class.getName(), more.getComponent().getClassName());
        // "More" opens the list for typeId 1, the category of this video.
        assertEquals(1, more.getIntExtra("typeId", 0));
    }

    @Test
    public void collectAndPraiseToggleOnTheServer() {
        chainLogin("13900000003", "123456");
        VideoPlayingActivity a = play(3, 108);
        a.findViewById(R.id.iv_star).performClick();
        assertTrue(await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Clears the first toast so that the next wait is met only by the toast from the second
        // tap.
        ShadowToast.reset();
        a.findViewById(R.id.iv_star).performClick();
        assertTrue(await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));

        String before = text(a, R.id.tv_praise);
        a.findViewById(R.id.ll_praise).performClick();
        assertTrue(await(() -> !text(a, R.id.tv_praise).equals(before)));
        // Keeps only the digits of the label, so "赞一下（12）" gives n = 12 and the label after one
        // tap must read "赞一下（13）".
        int n = Integer.parseInt(before.replaceAll("\\D", ""));
        assertEquals("赞一下（" + (n + 1) + "）", text(a, R.id.tv_praise));
        // A freshly loaded screen reads the count from the server; tapping again there must bring
        // it back to n.
        VideoPlayingActivity again = play(3, 108);
        assertEquals("the server counted it", "赞一下（" + (n + 1) + "）", text(again, R.id.tv_praise));
        again.findViewById(R.id.ll_praise).performClick();
        assertTrue(await(() -> ("赞一下（" + n + "）").equals(text(again, R.id.tv_praise))));
    }

    @Test
    public void aNonMemberIsSentToMembershipForAPaidVideoAndOfflineVideosAreRefused() {
        chainLogin("13900000002", "123456");
        // Member 13900000002 is not a member, so video group 4 shows the membership prompt, and a
        // download tap starts no service.
        VideoPlayingActivity a = play(4, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_to_vip).getVisibility());
        a.findViewById(R.id.iv_to_vip).performClick();
        assertEquals(ChainPayVipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.iv_downloadVideo).performClick();
        assertNull(shadowOf(a).getNextStartedService());

        ShadowToast.reset();
        wifi();
        // Only a group id is given, for group 16. The screen must report that the video is
        // offline, shown by waiting for any toast and then checking its text.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class).putExtra("video_group_id", 16L);
        Robolectric.buildActivity(VideoPlayingActivity.class, i).setup();
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("视频已经下线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAliPlayerScreenLoadsTheVideoItIsGivenAndLeavesWithoutOne() {
        chainLogin("13900000003", "123456");
        wifi();
        String url = server.getBaseUrl() + "/files/video/104.mp4";
        // Robolectric's media player only prepares sources registered with media info. The
        // arguments are a 65000 ms duration and a 500 ms preparation delay, so 65 s is shown below
        // as "1:5", minutes and seconds without zero padding.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 500));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("videoUrl", url).putExtra("videoId", 104);
        PlayerActivity p = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
        TextView updated = p.findViewById(R.id.tv_video_updateTime);
        assertTrue(await(() -> updated.getText().toString().startsWith("更新时间 ")));
        assertFalse(((TextView) p.findViewById(R.id.tv_video_name)).getText().toString().isEmpty());
        // The first child of the GL container is the SurfaceView that playback draws on.
        SurfaceView sv = (SurfaceView) ((ViewGroup) p.findViewById(R.id.GLViewContainer)).getChildAt(0);
        // the surface exists, as on a phone (Robolectric makes none)
        for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(sv.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // prepared and playing
        assertEquals(View.GONE, p.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("1:5", ((TextView) p.findViewById(R.id.total_duration)).getText().toString());
        assertTrue(((SeekBar) p.findViewById(R.id.progress)).getProgress() > 0);
        // a Wi-Fi-only device has no mobile network to report
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network reported, a connectivity broadcast must be handled without
        // closing the player.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        p.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(p.isFinishing());

        // With no "videoUrl" extra, the screen shows "url 为null " and finishes itself during
        // setup.
        PlayerActivity none = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup().get();
        assertEquals("url 为null ", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup().destroy(); // nothing to release
    }
}
