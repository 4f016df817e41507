/*
 * Walks the app's start: the welcome and intro screens on first launch, the home feed in
 * MainStartActivity, its header buttons and tabs, and both the update dialog and the update popup.
 * The helpers share the main looper. tick advances it two seconds, shown idles it before looking
 * for the visible fragment, and next takes an activity's started intent and fails if there is
 * none. row measures and lays out a list by hand before a row is read from it.
 */
package com.zennoria.androidhealthappboss.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.SplishActivity;
import com.zennoria.androidhealthappboss.activity.TypeActivity;
import com.zennoria.androidhealthappboss.activity.WelcomeActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainLineCourseActivity;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.CollectActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.PlayLogActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.SearchActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.VideoPlayingActivity;
import com.zennoria.androidhealthappboss.fragment.chain.ChainFragmentLect;
import com.zennoria.androidhealthappboss.fragment.chain.ChainHomeFragmemnt;
import com.zennoria.androidhealthappboss.fragment.chain.ChainMineFragmemnt;
import com.zennoria.androidhealthappboss.fragment.chain.ChainOutLineFragmemnt;
import com.zennoria.androidhealthappboss.pop.UpdatePop;
import com.zennoria.androidhealthappboss.util.SPUtils;
import org.robolectric.shadows.ShadowToast;
import com.zennoria.androidhealthappboss.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import android.support.v7.app.AlertDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeStartTest extends AppTest {
    static void tick() {
        // Two seconds of looper time lets delayed posts from the previous step run before the next
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("a screen is started", i);
        return i;
    }

    /** Lays out a list so that its rows exist as views, and returns row {@code n}. */
    static View row(ViewGroup list, int n) {
        // The width is exact at 1080 and the height at most 8000, so the list can grow to fit its
        // rows before layout uses the measured height. getChildAt counts laid-out child views, not
        // adapter positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(n);
    }

    /** The tab on show. */
    static Fragment shown(MainStartActivity a) {
        // Idling first lets posted fragment transactions run. The first added, unhidden fragment
        // in manager order is returned, or null when there is none.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isAdded() && !f.isHidden()) return f;
        return null;
    }

    @Test
    public void firstLaunchGoesThroughTheIntroToAHomeFeedFromTheServer() {
        // With isFirst true, the welcome screen must start SplishActivity within three seconds of
        // looper time and store isFirst as false.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SplishActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertFalse(SPUtils.getBoolean(welcome, "isFirst", true));

        SplishActivity intro = Robolectric.buildActivity(SplishActivity.class).setup().get();
        ViewPager pages = intro.findViewById(R.id.splish_vp);
        // The pager is moved straight to its last page before the intro button is clicked, which
        // is the state in which the test expects MainStartActivity to start.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        intro.findViewById(R.id.splish_bt).performClick();
        Intent main = next(intro);
        assertEquals(MainStartActivity.class.getName(), main.getComponent().getClassName());

        MainStartActivity start = Robolectric.buildActivity(MainStartActivity.class, main).setup().get();
        assertTrue(shown(start) instanceof ChainHomeFragmemnt);
        RecyclerView videos = start.findViewById(R.id.recyclerview);
        // The first row's name must appear in the JSON cached under json_home_data, which ties the
        // shown row to the stored answer.
        assertTrue("videos arrive", await(() -> videos.getAdapter().getItemCount() == 6));
        String cached = SPUtils.getString(start, "json_home_data", "");
        assertTrue(cached.contains("\"000000\"") && cached.contains("videoTypeList"));
        View first = row(videos, 0);
        String name = ((TextView) first.findViewById(R.id.text)).getText().toString();
        assertTrue(name, !name.isEmpty() && cached.contains(name));
        HorizontalListView teachers = start.findViewById(R.id.hsl_tearch);
        assertEquals(4, teachers.getAdapter().getCount());

        tick();
        // The player intent is read from the application shadow rather than from the activity.
        first.findViewById(R.id.ll_video_item).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getLongExtra("video_group_id", 0) > 0);

        tick();
        ViewPager types = start.findViewById(R.id.vp_classification);
        // instantiateItem builds page 0 of the category pager directly. Its item starts
        // TypeActivity with videoTypeId 1 and all six categories as the list extra.
        View typePage = (View) types.getAdapter().instantiateItem(types, 0);
        typePage.findViewById(R.id.ll_videoclass_item).performClick();
        Intent type = next(start);
        assertEquals(TypeActivity.class.getName(), type.getComponent().getClassName());
        assertEquals(1, type.getIntExtra("videoTypeId", 0));
        assertEquals(6, type.getParcelableArrayListExtra("list").size());
    }

    @Test
    public void headerButtonsAndTabsOpenTheirScreens() {
        MainStartActivity start = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        // Each header button is paired with the activity class it must start. next consumes each
        // intent, so the pairs are checked one after another.
        Object[][] buttons = {{R.id.search, SearchActivity.class}, {R.id.playrecord, PlayLogActivity.class},
                {R.id.star, CollectActivity.class}, {R.id.lll, ChainLineCourseActivity.class}};
        for (Object[] b : buttons) {
            start.findViewById((Integer) b[0]).performClick();
            assertEquals(((Class<?>) b[1]).getName(), next(start).getComponent().getClassName());
        }
        // tv_more and the outline tab switch fragments inside the same activity instead of
        // starting screens, so they are checked with shown.
        start.findViewById(R.id.tv_more).performClick();
        assertTrue(shown(start) instanceof ChainFragmentLect);
        start.findViewById(R.id.ll_outline_tab).performClick();
        assertTrue(shown(start) instanceof ChainOutLineFragmemnt);
        // With fragmeng_from 4 in the start intent, the activity opens with ChainMineFragmemnt
        // showing.
        Intent mine = new Intent().putExtra("fragmeng_from", 4);
        assertTrue(shown(Robolectric.buildActivity(MainStartActivity.class, mine).setup().get()) instanceof ChainMineFragmemnt);
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateUntilPutOff() {
        // With chain_updata set before launch, MainStartActivity must show an AlertDialog and
        // store TabRedIsShow as true.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "chain_updata", "");
        Robolectric.buildActivity(MainStartActivity.class).setup();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("离线下载"));
        assertTrue(SPUtils.getBoolean(RuntimeEnvironment.getApplication(), "TabRedIsShow", false));
        // The negative button stores the offered version 1.1.0 in chain_updata. The second launch
        // then carries that value and must show no dialog.
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.1.0", SPUtils.getString(RuntimeEnvironment.getApplication(), "chain_updata", ""));

        // ShadowDialog.reset forgets the first dialog, so a null latest dialog after settle means
        // this launch showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainStartActivity.class).setup();
        settle();
        assertNull("put off: not asked again", ShadowDialog.getLatestDialog());
    }

    @Test
    public void theUpdatePopFetchesTheApkOnWifiAndCanBePutOff() throws Exception {
        MainStartActivity a = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // The APK URL is built from the test server's base URL.
        String apk = server.getBaseUrl() + "/files/apk/app-1.1.0.apk";
        new UpdatePop(a, root, "1.1.0", "说明", apk, "0").createUpdatePop();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Without wifi, the begin button only shows a toast. Cancel stores 1.1.0 in chain_updata,
        // just as the dialog's negative button does.
        pop.findViewById(R.id.tv_update_begin).performClick();
        assertEquals("mobile data: not now", "请切换至wifi网络", ShadowToast.getTextOfLatestToast());
        new UpdatePop(a, root, "1.1.0", "说明", apk, "0").createUpdatePop();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_update_cancel).performClick();
        assertEquals("1.1.0", SPUtils.getString(a, "chain_updata", ""));

        // After VideoPlayTest.wifi, begin ends in an ACTION_VIEW intent typed as an Android
        // package archive. The file at its data path holds the bytes served for the APK URL.
        VideoPlayTest.wifi();
        new UpdatePop(a, root, "1.1.0", "说明", apk, "0").createUpdatePop();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_update_begin).performClick();
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        java.io.File file = new java.io.File(install.getData().getPath());
        assertEquals("placeholder apk apk/app-1.1.0.apk", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
