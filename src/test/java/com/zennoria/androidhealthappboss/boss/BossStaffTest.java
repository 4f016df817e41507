/*
 * Drives the boss-side staff book, project list, message list, feedback and about screens under
 * Robolectric. Each test logs in as a seed account, opens a screen and checks what it shows and
 * which popup or activity a tap starts. Expected rows come either from fixed seed values or from a
 * direct call to the stub server made just before the screen opens, so the list is compared
 * against the data it loaded. Checks on background loads are wrapped in await with a condition,
 * and synchronous steps are asserted directly.
 */
package com.zennoria.androidhealthappboss.boss;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.AboutusActivity;
import com.zennoria.androidhealthappboss.activity.CheckBranchShopActivity;
import com.zennoria.androidhealthappboss.activity.FeedBackActivity;
import com.zennoria.androidhealthappboss.activity.MessageListActivity;
import com.zennoria.androidhealthappboss.activity.PersonnelSeeActivity;
import com.zennoria.androidhealthappboss.activity.ProjectSeeActivity;
import com.zennoria.androidhealthappboss.activity.StaffMailListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Boss staff, projects, messages, feedback and about screens. */
public class BossStaffTest extends BossBase {

    @Test
    public void staffBookIsSortedAndDialsOnTap() {
        // The staff screen loads by the shopId extra, so a stored boss session is needed first.
        login("13800000001");
        StaffMailListActivity staff = BossShopTest.open(StaffMailListActivity.class, new Intent().putExtra("shopId", 1L));
        ListView list = staff.findViewById(R.id.lv_staff_country);
        // The adapter exists only after the background load, so the wait checks both a non-null
        // adapter and the four seeded staff before any row is read.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("陈静（美容师）", text(first, R.id.tv_sort_name));
        // Row 0 carries the catalog header letter C, and the check on row 3 pins the last
        // position, so the order comes from that sort rather than from the server.
        assertEquals("C", text(first, R.id.tv_sort_catalog));
        assertEquals("张丽（店长）", text(list.getAdapter().getView(3, null, list), R.id.tv_sort_name));

        // Tapping row 3 shows the dial popup with that staff member's number; cancel must close it
        // without starting the dialer, which the null next-activity check proves.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        PopupWindow pop = latestPop();
        assertTrue(pop.isShowing());
        assertEquals("13610000001", text(pop.getContentView(), R.id.tv_tel_info));
        pop.getContentView().findViewById(R.id.tv_tel_cancel).performClick();
        assertFalse(pop.isShowing());
        assertNull(shadowOf(staff).getNextStartedActivity());

        // The all-shops control starts the branch picker with code 3; getIntExtra defaults to 0,
        // so a missing extra fails the check.
        staff.findViewById(R.id.tv_staffselectshop_all).performClick();
        Intent branch = shadowOf(staff).getNextStartedActivity();
        assertEquals(CheckBranchShopActivity.class.getName(), branch.getComponent().getClassName());
        assertEquals(3, branch.getIntExtra("branch", 0));

        // Without a shopId extra the personnel list never gets an adapter.
        PersonnelSeeActivity personnel = BossShopTest.open(PersonnelSeeActivity.class, new Intent());
        assertNull(((ListView) personnel.findViewById(R.id.lv_personnelsee)).getAdapter());
    }

    @Test
    public void projectsOfTheChosenShopAreListed() throws Exception {
        login("13800000001");
        // Fetches the same project list the screen asks for with shop 2, so the row count, name
        // and sales total are checked against live stub data.
        JSONArray projects = api("/boss/projects", "token", token(), "shopId", "2").getJSONArray("data");
        ProjectSeeActivity see = BossShopTest.open(ProjectSeeActivity.class, new Intent().putExtra("shopId", 2L));
        ListView list = see.findViewById(R.id.lv_porjectsee);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == projects.length()));
        JSONObject p = projects.getJSONObject(0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(p.getString("name"), text(row, R.id.tv_projectsee_name));
        // The sales column is the integer total as plain text, for example a total of 12 must show
        // as "12".
        assertEquals(String.valueOf(p.getInt("total")), text(row, R.id.tv_projectsee_sales));
        // The first door tab starts the branch picker with code 4, distinct from the staff
        // screen's 3.
        see.findViewById(R.id.tv_projectdoor_one).performClick();
        assertEquals(4, shadowOf(see).getNextStartedActivity().getIntExtra("branch", 0));

        // Once the server has expired the session, opening the screen must show the
        // expired-session popup.
        expireSession("13800000001");
        BossShopTest.open(ProjectSeeActivity.class, new Intent());
        assertTrue(expiredPop());
    }

    @Test
    public void messagesAreListedAndMarkedReadOnTap() throws Exception {
        login("13800000005");
        // Account 05 has no messages, so only the empty-list toast appears.
        BossShopTest.open(MessageListActivity.class, new Intent());
        assertTrue(toast("暂无消息可供展示"));

        login("13800000001");
        // The first page (id=0, not a refresh) is fetched directly to compare against the list.
        JSONArray all = api("/boss/messages?token=" + token() + "&id=0&isRefresh=0").getJSONArray("data");
        MessageListActivity messages = BossShopTest.open(MessageListActivity.class, new Intent());
        ListView list = messages.findViewById(R.id.xll_message_list);
        assertTrue(await(() -> BossShopTest.rows(list) == all.length()));
        // XListView puts its header rows first, so the first message sits at
        // getHeaderViewsCount().
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(all.getJSONObject(0).getString("content"), text(row, R.id.tv_message_context));
        int id = all.getJSONObject(0).getInt("id");
        row.performClick();
        // Marking read goes through a request after the tap, so the server is polled until its
        // first message has isReaded 1; a failed poll counts as not yet.
        assertTrue(await(() -> {
            try {
                return api("/boss/messages?token=" + token() + "&id=0&isRefresh=0").getJSONArray("data").getJSONObject(0).getInt("isReaded") == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        // The read message must still be first with the same id, so marking read does not reorder
        // the page.
        assertEquals(id, api("/boss/messages?token=" + token() + "&id=0&isRefresh=0").getJSONArray("data").getJSONObject(0).getInt("id"));
        // Kept so the refresh check can tell that a new adapter replaced the old one.
        android.widget.ListAdapter shown = list.getAdapter();
        messages.onRefresh(); // a pull puts the newest page in place of the list
        afterPull();
        assertTrue(await(() -> list.getAdapter() != shown && BossShopTest.rows(list) == all.length()));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        login("13800000002");
        FeedBackActivity feedback = BossShopTest.open(FeedBackActivity.class, new Intent());
        // Whitespace-only text counts as empty: the prompt toast appears and the screen stays
        // open.
        type(feedback, R.id.et_feedback, "   ");
        feedback.findViewById(R.id.bt_feedback).performClick();
        assertTrue(toast("请填写反馈内容"));
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_feedback, "报表能否按周查看");
        // Real text is submitted, the confirmation toast shows and the activity finishes.
        feedback.findViewById(R.id.bt_feedback).performClick();
        assertTrue(toast("您的意见已经提交"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsContactsAndDials() {
        // No login is needed; the contact text arrives later, so awaitText waits for the
        // official-account line before other fields are read.
        AboutusActivity about = BossShopTest.open(AboutusActivity.class, new Intent());
        assertTrue(awaitText(about, R.id.tv_aboutus_weixin, "微信公众号：healthchain_service"));
        assertEquals("400-800-1234", text(about, R.id.tv_aboutus_cooperation));
        // Only non-emptiness is checked because the version name is not fixed by the test.
        assertFalse(text(about, R.id.tv_about_versonname).isEmpty());
        about.findViewById(R.id.tv_aboutus_service).performClick();
        PopupWindow pop = latestPop();
        // Confirming in the dial popup starts an activity whose data is a tel: URI of the service
        // number.
        pop.getContentView().findViewById(R.id.tv_tel_confim).performClick();
        assertEquals("tel:010-88886666", shadowOf(about).getNextStartedActivity().getDataString());
    }
}
