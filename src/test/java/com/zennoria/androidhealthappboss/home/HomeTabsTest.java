/*
 * Robolectric tests that open the main activity on its lecturer tab and its mine tab, and open the
 * teacher detail screen, then check what they show and which screen each tap starts. The data
 * arrives asynchronously, so assertions are wrapped in await and repeated until the expected text
 * or item count appears. tab builds the main screen on a chosen tab. texts, text and count read
 * what a view shows. etKey finds the toolbar's search field so that text can be typed into it.
 */
package com.zennoria.androidhealthappboss.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.MyWalletActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.TeacherDetailActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.VideoPlayingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends AppTest {
    /**
     * Builds, creates, starts and resumes MainStartActivity with the int extra "fragmeng_from" set
     * to n, which picks the opening tab: 2 is the lecturer tab and 4 is the mine tab in these
     * tests.
     */
    static MainStartActivity tab(int n) {
        return Robolectric.buildActivity(MainStartActivity.class, new Intent().putExtra("fragmeng_from", n)).setup().get();
    }

    /**
     * Walks the views depth-first and joins the text of every TextView, each followed by "|". A
     * group holding a single TextView "切换身份" yields "切换身份|". Views that are neither a TextView nor
     * a group add nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) sb.append(texts(((ViewGroup) v).getChildAt(k)));
        return sb.toString();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no view with that id.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theLecturerTabRanksLecturersAndSearchesThemByName() {
        MainStartActivity a = tab(2);
        View one = a.findViewById(R.id.ll_one);
        // frame() comes first in the condition, so every poll advances the main looper before the
        // lecturer row's text is read.
        assertTrue("the most watched lecturer leads: " + texts(one), await(() -> frame() && texts(one).contains("周明")));
        RecyclerView hot = a.findViewById(R.id.recyclerview);
        assertTrue(await(() -> count(hot) == 4));
        // Tapping the leading lecturer must start the detail screen for teacherID 1, the lecturer
        // ranked first.
        one.performClick();
        Intent teacher = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(1, teacher.getIntExtra("teacherID", 0));

        // Typing "林" must show the f_replace results container, holding exactly one matching
        // lecturer.
        type(a, etKey(a), "林");
        HomeStartTest.tick();
        View results = a.findViewById(R.id.f_replace);
        assertEquals(View.VISIBLE, results.getVisibility());
        RecyclerView found = results.findViewById(R.id.lrv);
        assertTrue(await(() -> count(found) == 1));
    }

    /** Lets the data binding run its pending frame. */
    static boolean frame() {
        // Returns true so that it can lead an && chain inside await: each poll first runs 20 ms of
        // main-looper work and only then tests the real condition.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return true;
    }

    /**
     * Returns -1 while no adapter is set, so an await on a positive count keeps polling. For an
     * LRecyclerViewAdapter the inner adapter's count is used, so that rows the wrapper adds are
     * not counted.
     */
    static int count(RecyclerView r) {
        RecyclerView.Adapter<?> a = r.getAdapter();
        return a == null ? -1 : a instanceof LRecyclerViewAdapter ? ((LRecyclerViewAdapter) a).getInnerAdapter().getItemCount() : a.getItemCount();
    }

    /**
     * Returns the id of the first EditText among the toolbar's direct children. If the field has
     * no id, one is generated and set so that type can find it by id. Fails the test with an
     * AssertionError when no such child exists.
     */
    static int etKey(MainStartActivity a) {
        View v = a.findViewById(R.id.toolbar_controlfragment);
        for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
            View c = ((ViewGroup) v).getChildAt(k);
            if (c instanceof android.widget.EditText) {
                if (c.getId() == View.NO_ID) c.setId(View.generateViewId());
                return c.getId();
            }
        }
        throw new AssertionError("no search field");
    }

    @Test
    public void aTeacherPageShowsTheLecturerAndTheirVideos() {
        TeacherDetailActivity t = Robolectric.buildActivity(TeacherDetailActivity.class, new Intent().putExtra("teacherID", 2)).setup().get();
        assertTrue(await(() -> text(t, R.id.tv_teacherdetail_name).equals("林悦")));
        assertEquals("国家高级美容师", text(t, R.id.tv_teacherdetail_call));
        assertEquals("擅长领域：面部护理", text(t, R.id.tv_teacherdetail_speciality));
        RecyclerView videos = t.findViewById(R.id.teacher_recyclerview);
        // Waits until the adapter is attached and holds the lecturer's five videos.
        assertTrue(await(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 5));
        View row = HomeStartTest.row(videos, 0);
        HomeStartTest.tick();
        row.findViewById(R.id.ll_video_item).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), play.getComponent().getClassName());
        // The play intent must carry a positive video_group_id; 0 is the default when the extra is
        // absent.
        assertTrue(play.getLongExtra("video_group_id", 0) > 0);
    }

    @Test
    public void theMineTabShowsTheMemberOrAsksToLogIn() {
        // No chainLogin has run yet, so the tab shows the logged-out state.
        MainStartActivity out = tab(4);
        assertEquals("点击登录", text(out, R.id.tv_level));
        assertEquals("切换身份|", texts(out.findViewById(R.id.cv_myopinion)));
        out.findViewById(R.id.cv_mywallet).performClick();
        // While logged out, the wallet tap only shows a toast and starts no activity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        out.findViewById(R.id.tv_level).performClick();
        assertEquals(ChainLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        chainLogin("13900000003", "123456");
        MainStartActivity in = tab(4);
        // A screen built after logging in as 13900000003 shows "用户0003", which ends in the
        // number's last four digits. The phone is masked to "139****0003": the first three and
        // last four digits are kept.
        assertTrue(await(() -> text(in, R.id.tv_level).equals("用户0003")));
        assertEquals("139****0003", text(in, R.id.tv_user_phone));
        // The validity text must be "有效期：", one or more digits, then "天".
        assertTrue(text(in, R.id.tv_vip_time).matches("有效期：\\d+天"));
        in.findViewById(R.id.cv_mywallet).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
    }
}
