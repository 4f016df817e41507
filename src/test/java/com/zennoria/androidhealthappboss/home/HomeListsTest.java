/*
 * Exercises the home list screens: a category page inside TypeActivity, the search flow, play
 * history and collections, and the per-type and enterprise video lists. Each test builds
 * activities with Robolectric, waits on the asynchronous list loads through await, then clicks
 * rows and reads the next started intent to check the ids handed to the player. The static helpers
 * rows, text and nextStarted are also used by the other home tests. rows must be applied before
 * counting or reading rows, because these lists wrap their adapter with extra views.
 */
package com.zennoria.androidhealthappboss.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.TypeActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.CollectActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.EnterpriseActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.MoreVideoActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.PlayLogActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.SearchActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.SearchDetiletActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.VideoPlayingActivity;
import com.zennoria.androidhealthappboss.fragment.TypeCommonFragment;
import com.zennoria.androidhealthappboss.model.chain.ChainHomeBean.DataBean.VodeoTypeListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeListsTest extends AppTest {
    /** The rows of a list, without the pull header and footer. */
    static ListAdapter rows(ListView l) {
        // A list without headers or footers gets its adapter back unchanged. A list with no
        // adapter yet yields null, so callers check getAdapter before calling rows.
        ListAdapter a = l.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent nextStarted() {
        // Each call consumes one started intent, so successive calls see successive starts, and
        // null means nothing else was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCategoryShowsItsInfoAndVideosAndSearchesInside() {
        // Three categories with ids 1 to 3 are passed as the list extra, and videoTypeId 2 selects
        // the second of them. The pager is therefore expected at index 1.
        ArrayList<VodeoTypeListBean> types = new ArrayList<>();
        String[] names = {"门店经营", "面部护理", "中医养生"};
        for (int k = 0; k < 3; k++) {
            VodeoTypeListBean t = new VodeoTypeListBean();
            t.id = k + 1;
            t.name = names[k];
            types.add(t);
        }
        Intent i = new Intent().putParcelableArrayListExtra("list", types).putExtra("videoTypeId", 2);
        // The controller is kept so the activity can be paused, stopped and destroyed once the
        // test is done.
        org.robolectric.android.controller.ActivityController<TypeActivity> ac = Robolectric.buildActivity(TypeActivity.class, i).setup();
        TypeActivity a = ac.get();
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_witch)).getCurrentItem());
        View page = null;
        // Several TypeCommonFragment pages may exist at once, so the page for id 2 is picked by
        // the type parcel in its arguments. Fragments without a view or without arguments are
        // skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TypeCommonFragment && f.getView() != null && f.getArguments() != null
                    && ((VodeoTypeListBean) f.getArguments().getParcelable("type")).getId() == 2) page = f.getView();
        }
        // Copied into a variable that is never reassigned, because the lambdas passed to await can
        // only capture effectively final locals, and page is reassigned in the loop.
        View p = page;
        assertTrue(await(() -> text(p, R.id.title).equals("面部护理")));
        assertEquals("视频数量：3", text(p, R.id.tv_video_number));
        RecyclerView find = p.findViewById(R.id.rlv_find_vedio);
        RecyclerView all = p.findViewById(R.id.all_rv);
        // The page must show three videos in each of its two RecyclerViews once the category
        // answer has arrived.
        assertTrue(await(() -> find.getAdapter() != null && find.getAdapter().getItemCount() == 3 && all.getAdapter().getItemCount() == 3));

        // Typing a key shows the fl_content overlay, which holds its own search list for that key.
        // Clearing the field sets the overlay back to GONE.
        type(a, R.id.et_key, "精油");
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_content).getVisibility());
        ListView found = a.findViewById(R.id.fl_content).findViewById(R.id.listview);
        assertTrue(await(() -> rows(found).getCount() == 1));
        assertEquals("精油知识", text(rows(found).getView(0, null, found), R.id.tv_title));
        type(a, R.id.et_key, "");
        assertEquals(View.GONE, a.findViewById(R.id.fl_content).getVisibility());
        ac.pause().stop().destroy();
    }

    @Test
    public void searchOffersHotWordsKeepsHistoryAndListsMatches() {
        // The hot-word list is counted through its adapter directly, because rows is not needed
        // for it.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView hot = s.findViewById(R.id.lv_hot_search);
        assertTrue(await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3));
        // Submitting an empty field only shows a toast; the null next-started check confirms that
        // no detail screen was queued.
        s.findViewById(R.id.tv_search_button).performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        type(s, R.id.et_search, "艾灸");
        s.findViewById(R.id.tv_search_button).performClick();
        // The term travels to the detail screen as the name extra. It is also saved under the
        // search_history key of the preferences file of the same name, which feeds the history
        // list read below.
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals("艾灸", detail.getStringExtra("name"));
        assertTrue(s.getSharedPreferences("search_history", 0).getString("search_history", "").contains("艾灸"));
        ListView old = s.findViewById(R.id.lv_search_old);
        assertEquals("the first search is in the history", 1, old.getAdapter().getCount());
        assertEquals("艾灸", text(old.getAdapter().getView(0, null, old), R.id.tv_search_old));

        // The detail intent from the search screen is replayed into SearchDetiletActivity. Its
        // single result row starts the player with video group 8.
        org.robolectric.android.controller.ActivityController<SearchDetiletActivity> dc = Robolectric.buildActivity(SearchDetiletActivity.class, detail).setup();
        SearchDetiletActivity d = dc.get();
        ListView list = d.findViewById(R.id.listview);
        assertTrue(await(() -> rows(list).getCount() == 1));
        View row = rows(list).getView(0, null, list);
        assertEquals("艾灸基础", text(row, R.id.tv_title));
        row.performClick();
        assertEquals(8L, nextStarted().getLongExtra("video_group_id", 0));
        dc.pause().stop().destroy();
    }

    @Test
    public void playLogAndCollectionsListWhatTheMemberWatchedAndKeptAndDelete() {
        // Opened while logged out, the play log shows a toast and makes its ll_noPlay view
        // visible.
        PlayLogActivity out = Robolectric.buildActivity(PlayLogActivity.class).setup().get();
        assertEquals("您当前没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, out.findViewById(R.id.ll_noPlay).getVisibility());
        settle(); // the logged-out screen's own request is answered before the login

        chainLogin("13900000004", "123456");
        // The shown name of the played video is kept to match the first play-log row. Tapping the
        // star then adds the same video to the collection that is checked further down.
        VideoPlayingActivity v = VideoPlayTest.play(8, 125);
        String watched = VideoPlayTest.text(v, R.id.tv_video_name);
        v.findViewById(R.id.iv_star).performClick();
        assertTrue(await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));

        PlayLogActivity log = Robolectric.buildActivity(PlayLogActivity.class).setup().get();
        ListView logs = log.findViewById(R.id.listview_playlog);
        assertTrue(await(() -> logs.getAdapter() != null && rows(logs).getCount() > 0));
        assertEquals(watched, text(rows(logs).getView(0, null, logs), R.id.tv_title));
        // Edit mode, check all and delete checked together empty the log, so a freshly built
        // PlayLogActivity shows ll_noPlay again.
        log.findViewById(R.id.delete_toolbar).performClick();
        log.findViewById(R.id.tv_allCheck).performClick();
        log.findViewById(R.id.tv_delete_checked).performClick();
        assertTrue(await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        PlayLogActivity empty = Robolectric.buildActivity(PlayLogActivity.class).setup().get();
        assertTrue(await(() -> empty.findViewById(R.id.ll_noPlay).getVisibility() == View.VISIBLE));

        CollectActivity c = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView kept = c.findViewById(R.id.listview);
        assertTrue(await(() -> kept.getAdapter() != null && rows(kept).getCount() > 0));
        // The collection holds the video starred above, so its first row opens the player with
        // group 8. The same delete sequence then empties it, and a fresh CollectActivity shows
        // ll_noVideo.
        View first = rows(kept).getView(0, null, kept);
        assertEquals("艾灸基础", text(first, R.id.tv_title));
        first.performClick();
        assertEquals(8L, nextStarted().getLongExtra("video_group_id", 0));
        c.findViewById(R.id.delete_toolbar).performClick();
        c.findViewById(R.id.tv_allCheck).performClick();
        c.findViewById(R.id.tv_delete_checked).performClick();
        assertTrue(await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        CollectActivity none = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertTrue(await(() -> none.findViewById(R.id.ll_noVideo).getVisibility() == View.VISIBLE));
    }

    @Test
    public void moreVideosOfATypeAndTheEnterpriseListOpenThePlayer() {
        // With typeId 3 the list has three rows, and clicking the first must pass a positive video
        // group id.
        MoreVideoActivity m = Robolectric.buildActivity(MoreVideoActivity.class, new Intent().putExtra("typeId", 3)).setup().get();
        ListView more = m.findViewById(R.id.listview);
        assertTrue(await(() -> more.getAdapter() != null && rows(more).getCount() == 3));
        rows(more).getView(0, null, more).performClick();
        assertTrue(nextStarted().getLongExtra("video_group_id", 0) > 0);

        // The enterprise list for type 1 loads a first page of ten rows. A row click while logged
        // out only shows the login toast.
        Intent i = new Intent().putExtra("title", "门店经营").putExtra("videoTypeId", 1);
        EnterpriseActivity e = Robolectric.buildActivity(EnterpriseActivity.class, i).setup().get();
        ListView videos = e.findViewById(R.id.listview);
        assertTrue(await(() -> videos.getAdapter() != null && rows(videos).getCount() == 10));
        rows(videos).getView(0, null, videos).performClick();
        assertTrue(await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        chainLogin("13900000001", "123456");
        // After logging in, the click must end in a started intent that carries a videoUrl, so the
        // next intent is peeked in a loop rather than taken at once. Unlike the other lists, this
        // player intent identifies the video by videoId.
        rows(videos).getView(1, null, videos).performClick();
        assertTrue(await(() -> shadowOf(e).peekNextStartedActivity() != null && shadowOf(e).peekNextStartedActivity().hasExtra("videoUrl")));
        Intent play = shadowOf(e).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getLongExtra("videoId", 0) > 100);
    }
}
