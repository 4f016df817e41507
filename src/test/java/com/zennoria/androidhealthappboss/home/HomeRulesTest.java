/*
 * Checks rules that span several home screens. These are the home answer cached in preferences and
 * parsed back into ChainHomeBean, download records stored with DbUtils and how the offline tab
 * splits them, and cursor paging in the enterprise list and the play log. The first test loads
 * MainStartActivity online, then removes the active network and builds it again, so that the
 * cached answer alone has to fill the list. record builds DownSatus rows whose url and title are
 * derived from the id.
 */
package com.zennoria.androidhealthappboss.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.EnterpriseActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.PlayLogActivity;
import com.zennoria.androidhealthappboss.events.DownSatus;
import com.zennoria.androidhealthappboss.model.chain.ChainHomeBean;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import static com.zennoria.androidhealthappboss.home.HomeListsTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeRulesTest extends AppTest {
    @Test
    public void theHomeAnswerIsReadIntoItsBeanAndReusedOffline() {
        // The cached JSON under json_home_data is read only after the six videos have appeared,
        // once the online load has finished.
        MainStartActivity online = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        RecyclerView videos = online.findViewById(R.id.recyclerview);
        assertTrue(await(() -> videos.getAdapter().getItemCount() == 6));
        String cached = SPUtils.getString(online, "json_home_data", "");
        ChainHomeBean home = JsonUtilChain.json2Bean(cached, ChainHomeBean.class);
        assertEquals("000000", home.code);
        assertEquals(6, home.data.videoList.size());
        assertEquals(6, home.data.videoTypeList.size());
        assertEquals(2, home.data.advertisingList.size());
        ChainHomeBean.DataBean.VodeoTypeListBean type = home.data.videoTypeList.get(1);
        assertEquals(2, type.getId());
        assertEquals("面部护理", type.getName());
        assertEquals("林悦", home.data.lecturer.get(1).getName());
        // Round-trips a category through a Parcel. setDataPosition(0) rewinds the parcel so that
        // CREATOR reads from the start what writeToParcel wrote.
        Parcel p = Parcel.obtain();
        type.writeToParcel(p, 0);
        p.setDataPosition(0);
        ChainHomeBean.DataBean.VodeoTypeListBean back = ChainHomeBean.DataBean.VodeoTypeListBean.CREATOR.createFromParcel(p);
        assertEquals(type.getId(), back.getId());
        assertEquals(type.getPicAddress(), back.getPicAddress());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network set to null, the next MainStartActivity is checked without
        // await. Its six items must therefore be present straight after setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainStartActivity offline = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        RecyclerView kept = offline.findViewById(R.id.recyclerview);
        assertEquals(6, kept.getAdapter().getItemCount());
    }

    static DownSatus record(String id, int statu, String path) {
        DownSatus d = new DownSatus();
        d.id = id;
        d.uniqueUrl = "http://x/" + id + ".mp4";
        d.title = "t" + id;
        d.statu = statu;
        d.filePath = path;
        d.setVideoId("1");
        return d;
    }

    @Test
    public void downloadRecordsAreKeptByIdAndSortedByStateInTheOfflineTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File done = new File(app.getFilesDir(), "done");
        // Only the done file exists on disk, holding three bytes. Records b and c share state 1,
        // but only b's path points at a real file.
        Files.write(done.toPath(), new byte[]{1, 2, 3});
        DbUtils db = DbUtils.create(app);
        db.saveOrUpdate(record("a", 3, new File(app.getFilesDir(), "a").getPath()));
        db.saveOrUpdate(record("b", 1, done.getPath()));
        db.saveOrUpdate(record("c", 1, new File(app.getFilesDir(), "gone").getPath()));
        db.saveOrUpdate(record("d", 2, new File(app.getFilesDir(), "d").getPath()));
        // Saving "a" again with the same id replaces the first record instead of adding one. Four
        // records remain, and a's stored state is now 5.
        db.saveOrUpdate(record("a", 5, new File(app.getFilesDir(), "a").getPath()));
        assertEquals(4, db.findAll(DownSatus.class).size());
        assertEquals(5, db.findById(DownSatus.class, "a").getStatu());

        // With fragmeng_from 3 the start screen opens the download tab, and the looper is idled so
        // its lists are filled before they are read.
        MainStartActivity a = Robolectric.buildActivity(MainStartActivity.class, new Intent().putExtra("fragmeng_from", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<ListView> lists = VideoDownloadTest.listViews(a.findViewById(R.id.viewPager));
        ListView loading = lists.get(0), complete = lists.get(1);
        // The loading list holds the two records that are not in state 1, namely a and d. The
        // complete list keeps only b, whose title is "tb".
        assertEquals(2, loading.getAdapter().getCount());
        assertEquals("下载", HomeCourseTest.text(loading.getAdapter().getView(0, null, loading), R.id.tv_download_state));
        assertEquals("a finished record whose file is gone is not listed", 1, complete.getAdapter().getCount());
        assertEquals("tb", HomeCourseTest.text(complete.getAdapter().getView(0, null, complete), R.id.tv_title));
        db.deleteById(DownSatus.class, "a");
        assertNull(db.findById(DownSatus.class, "a"));
    }

    @Test
    public void listsPageOnByCursorUntilTheServerHasNoMoreRows() {
        Intent i = new Intent().putExtra("title", "门店经营").putExtra("videoTypeId", 1);
        EnterpriseActivity e = Robolectric.buildActivity(EnterpriseActivity.class, i).setup().get();
        ListView videos = e.findViewById(R.id.listview);
        // The first page holds ten rows, one load-more adds four for fourteen, and a second
        // load-more finds nothing more. It shows the end-of-list toast and leaves the count at
        // fourteen.
        assertTrue(await(() -> videos.getAdapter() != null && rows(videos).getCount() == 10));
        e.onLoadMore();
        // idleFor advances the main looper two seconds so that delayed work posted by onLoadMore
        // runs before the count is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(await(() -> rows(videos).getCount() == 14));
        e.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(await(() -> "已经见底啦~_~".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(14, rows(videos).getCount());

        chainLogin("13900000001", "123456");
        PlayLogActivity log = Robolectric.buildActivity(PlayLogActivity.class).setup().get();
        ListView logs = log.findViewById(R.id.listview_playlog);
        assertTrue(await(() -> logs.getAdapter() != null && rows(logs).getCount() > 0));
        // settle runs before n is taken, and the toast history is reset. The later null check
        // therefore sees only toasts shown by paging.
        settle();
        int n = rows(logs).getCount();
        ShadowToast.reset();
        log.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("000112 ends the list quietly", n, rows(logs).getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
