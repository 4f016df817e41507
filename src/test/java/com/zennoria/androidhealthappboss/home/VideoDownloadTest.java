/*
 * Robolectric test of the offline video path, end to end. A logged-in member's download request
 * starts DownloadServices with a DownSatus record. The service saves a file of the same length as
 * the served bytes but not readable as them, and marks the record done in the xUtils database.
 * After a simulated restart, the downloads tab lists the video. Tapping it opens the player, which
 * writes a readable copy to the cache. Deleting from the tab then removes both the record and the
 * file.
 */
package com.zennoria.androidhealthappboss.home;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.VideoPlayingActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.download.DownloadServices;
import com.zennoria.androidhealthappboss.events.DownSatus;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoDownloadTest extends AppTest {
    /**
     * Scans every stored DownSatus for the one whose unique URL equals url, and returns null when
     * none matches. Database errors propagate to the caller.
     */
    static DownSatus record(DbUtils db, String url) throws Exception {
        for (DownSatus d : db.findAll(DownSatus.class)) if (url.equals(d.getUniqueUrl())) return d;
        return null;
    }

    @Test
    public void aDownloadedVideoIsStoredScrambledListedOfflineAndPlaysUnscrambled() throws Exception {
        // Creates the download folder so that the service has somewhere to write the file.
        new File(Constant.VEDIOPATH).getParentFile().mkdirs();
        chainLogin("13900000003", "123456");
        VideoPlayingActivity a = VideoPlayTest.play(2, 106);
        a.findViewById(R.id.iv_downloadVideo).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals(DownloadServices.class.getName(), start.getComponent().getClassName());
        // The whole request travels as the Serializable extra "down_load_unite", carrying the
        // served path and the video id as a string.
        DownSatus asked = (DownSatus) start.getSerializableExtra("down_load_unite");
        assertTrue(asked.getUniqueUrl().endsWith("/files/video/106.mp4"));
        assertEquals("106", asked.getVideoId());
        a.findViewById(R.id.iv_downloadVideo).performClick();
        assertEquals("a second tap is refused", "正在下载或者已经下载", ShadowToast.getTextOfLatestToast());

        // Robolectric only records service starts, so the service is built here from that intent,
        // and the command is delivered with startId 1.
        DownloadServices service = Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1).get();
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
        assertTrue("downloaded", await(() -> {
            try {
                DownSatus d = record(db, asked.getUniqueUrl());
                // Any query exception counts as "not yet", so polling goes on until the record
                // exists with status 1.
                return d != null && d.getStatu() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        DownSatus done = record(db, asked.getUniqueUrl());
        // These are the bytes the test server serves for video/106.mp4. An equal length without
        // the readable text shows that the file was transformed byte for byte, not truncated.
        byte[] plain = "placeholder video video/106.mp4".getBytes("UTF-8");
        byte[] stored = Files.readAllBytes(new File(done.getFilePath()).toPath());
        assertEquals(plain.length, stored.length);
        assertFalse("kept scrambled", new String(stored, "UTF-8").contains("placeholder"));

        EventBus.getDefault().unregister(service); // the app restarts: no download service runs
        // Tab 3 is the downloads tab; idling the looper lets it load its lists from the database.
        MainStartActivity main = Robolectric.buildActivity(MainStartActivity.class, new Intent().putExtra("fragmeng_from", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView doneList = null;
        // Keeps the last ListView among the pager's direct children, which is the
        // completed-downloads list. It stays null, and the next line throws, if the pager has no
        // list.
        for (ListView l : listViews(main.findViewById(R.id.viewPager))) doneList = l;
        assertEquals(1, doneList.getAdapter().getCount());
        // Builds row 0 from scratch through the adapter; its click handler starts the player with
        // is_finish and the video id 106.
        doneList.getAdapter().getView(0, null, doneList).performClick();
        Intent offline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(offline.getBooleanExtra("is_finish", false));
        assertEquals(106L, offline.getLongExtra("videoId", 0));

        File temp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp");
        // Deleting any earlier copy ensures that the wait below sees a file written by this
        // playback.
        temp.delete();
        Robolectric.buildActivity(VideoPlayingActivity.class, offline).setup();
        assertTrue("unscrambled for playing", await(temp::exists));
        // Lets pending work finish before the file is read, so the comparison sees the complete
        // readable copy.
        settle();
        assertArrayEquals(plain, Files.readAllBytes(temp.toPath()));

        // These four taps, in this order, select every completed row and delete them. Deleting
        // must empty the list, the database record and the stored file.
        main.findViewById(R.id.tv_loadcomplet).performClick();
        main.findViewById(R.id.tv_outlinecancel_toolbar).performClick();
        main.findViewById(R.id.tv_allCheck).performClick();
        main.findViewById(R.id.tv_delete_checked).performClick();
        assertEquals(0, doneList.getAdapter().getCount());
        assertNull("record deleted", record(db, asked.getUniqueUrl()));
        assertFalse("file deleted", new File(done.getFilePath()).exists());
        // the system restarts the sticky service without an intent after killing its process
        ServiceController<DownloadServices> restarted = Robolectric.buildService(DownloadServices.class).create();
        // A null intent with startId 2 must be handled without throwing.
        restarted.get().onStartCommand(null, 0, 2);
        restarted.destroy();
    }

    /**
     * Looks only at the direct children of g, not nested groups, and keeps them in child order.
     */
    static List<ListView> listViews(android.view.ViewGroup g) {
        List<ListView> out = new java.util.ArrayList<>();
        for (int k = 0; k < g.getChildCount(); k++) if (g.getChildAt(k) instanceof ListView) out.add((ListView) g.getChildAt(k));
        return out;
    }
}
