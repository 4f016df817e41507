/*
 * Tests that the boss tab shell shows the same figures that api returns for the same shop and
 * period, and that its period arrows, tab switches, menu entries and logout behave as the screen
 * rules require. Each test logs in with one of two mobiles, or stays anonymous, and then builds
 * MainActivity through main with a tab index. It waits with awaitText, await or settle for the
 * asynchronous loads before it reads any view. Expected amounts go through yuan, and expected
 * periods come from TimeCompare, so no figure or date is written into the test by hand.
 */
package com.zennoria.androidhealthappboss.boss;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.AnalyseActivity;
import com.zennoria.androidhealthappboss.activity.CheckBranchShopActivity;
import com.zennoria.androidhealthappboss.activity.CustomerFileListActivity;
import com.zennoria.androidhealthappboss.activity.EnsureMoneyActivity;
import com.zennoria.androidhealthappboss.activity.HomeActivity;
import com.zennoria.androidhealthappboss.activity.LoginActivity;
import com.zennoria.androidhealthappboss.activity.MainActivity;
import com.zennoria.androidhealthappboss.activity.MessageListActivity;
import com.zennoria.androidhealthappboss.activity.ProjectSeeActivity;
import com.zennoria.androidhealthappboss.activity.StaffMailListActivity;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.TimeCompare;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Boss dashboards: the tab shell with its single-shop and multi-shop homes, the management menu and the mine tab. */
public class BossHomeTest extends BossBase {
    /**
     * Builds MainActivity through setup(), so it reaches the resumed state, with the tab index in
     * the "return_main" extra. In these tests 0 opens the home tab, 1 opens the management menu
     * and 2 opens the mine tab.
     */
    static MainActivity main(int tab) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("return_main", tab)).setup().get();
    }

    /**
     * Rebuilds the money text from a raw value. Above 10000 the value is divided by 10000 and
     * shown with two decimals and the 万元 suffix, so 12345.0 gives "1.23万元". At 10000 or below it
     * keeps Double's own text, so 2500.0 gives "2500.0元".
     */
    static String yuan(double v) {
        return v > 10000 ? String.format("%.2f万元", v / 10000) : v + "元";
    }

    @Test
    public void singleShopHomeShowsTheShopFiguresByPeriod() throws Exception {
        login("13800000002");
        MainActivity main = main(0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Fetches the same day's answer for shop 3, which is the shop this account's home tab
        // shows, so the expected figures come from the data and not from fixed numbers.
        JSONObject day = api("/boss/home", "token", token(), "shopId", "3", "timeSlot", today).getJSONObject("data");
        // The shop name arriving shows that the first load has landed, so the fields read after it
        // are already filled.
        assertTrue(awaitText(main, R.id.tv_homefragment, "西城店"));
        assertTrue(awaitText(main, R.id.tv_home_today_achievement_count, yuan(day.getJSONObject("thatTime").getDouble("performance"))));
        // The visitor count is shown with a prefix in front of the plain integer, so the test
        // builds the same string from the JSON value.
        assertEquals("回客 " + day.getJSONObject("thatTime").getInt("visitor"), text(main, R.id.tv_home_visitor_count));
        assertEquals(String.valueOf(day.getInt("freeCount")), text(main, R.id.tv_home_technician_count));
        assertEquals("当日业绩", text(main, R.id.tv_home_today_achievement));
        settle(); // both first loads (tab check and shop) in

        // On the current day the forward arrow is refused with a toast, and the date text keeps
        // today's value.
        main.findViewById(R.id.iv_home_date_increase).performClick();
        assertEquals("当前时间不能增加", ShadowToast.getTextOfLatestToast());
        assertEquals(today, text(main, R.id.tv_home_date));

        // Switches to the month tab and steps back once. The month shown afterwards is then
        // checked against the current month.
        main.findViewById(R.id.rb_homefragment_month).performClick();
        main.findViewById(R.id.iv_home_date_down).performClick();
        String prev = text(main, R.id.tv_home_date);
        // Moving the shown month forward by one must give the current month, which proves that the
        // back arrow moved exactly one month.
        assertEquals(today.substring(0, 7), TimeCompare.dateFormat(prev, 1));
        // Fetches the previous month for the same shop, so the consume-card figure the screen
        // shows can be compared with it.
        JSONObject month = api("/boss/home", "token", token(), "shopId", "3", "timeSlot", prev).getJSONObject("data");
        assertTrue(awaitText(main, R.id.tv_home_consume_card_count, yuan(month.getJSONObject("thatTime").getDouble("consumeCard"))));
        assertEquals("本月业绩", text(main, R.id.tv_home_today_achievement));

        // the quarter tab starts again from the current quarter
        String quarter = TimeCompare.quarterFormat(today.substring(0, 7), 0);
        // Goes back two quarters, leaves for the month tab and returns to the quarter tab. After
        // this the date must show the current quarter again, not the one reached by the arrows.
        main.findViewById(R.id.rb_homefragment_quarter).performClick();
        main.findViewById(R.id.iv_home_date_down).performClick();
        main.findViewById(R.id.iv_home_date_down).performClick();
        main.findViewById(R.id.rb_homefragment_month).performClick();
        main.findViewById(R.id.rb_homefragment_quarter).performClick();
        assertEquals(quarter, text(main, R.id.tv_home_date));
        // The current quarter is the latest one allowed, so the forward arrow only raises the
        // toast.
        main.findViewById(R.id.iv_home_date_increase).performClick();
        assertEquals("季度不能再增加", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.iv_home_date_down).performClick();
        // One step back from the current quarter must equal quarterFormat with an offset of -3, so
        // that function's offset counts months.
        assertEquals(TimeCompare.quarterFormat(today.substring(0, 7), -3), text(main, R.id.tv_home_date));
    }

    @Test
    public void multiShopHomeListsEveryShopAndOpensOne() throws Exception {
        // This mobile belongs to the account with three shops, and that account gets the all-shops
        // home instead of the single-shop one.
        login("13800000001");
        MainActivity main = main(0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject all = api("/boss/home/all", "token", token(), "timeSlot", today).getJSONObject("data");
        ListView list = main.findViewById(R.id.lv_nh_all_shops_msg);
        // Waits until the adapter exists and holds one row for each of the three shops.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        assertEquals(String.valueOf(all.getInt("visitor")), text(main, R.id.tv_nh_huike));
        assertEquals(yuan(all.getDouble("performance")), text(main, R.id.tv_nh_achievement));
        // Builds the view for position 1 directly from the adapter, so the row can be checked
        // without laying out the list.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("海淀中关村店", text(row, R.id.nhs_shopname));

        // The "all" label opens the shop switch screen with branch 0. In BossShopTest, that branch
        // sends the chosen shop on to HomeActivity.
        main.findViewById(R.id.tv_newhomefragment_all).performClick();
        Intent branch = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckBranchShopActivity.class.getName(), branch.getComponent().getClassName());
        assertEquals(0, branch.getIntExtra("branch", -1));

        // Keeps the day adapter, because the month answer also has three rows. Only a new adapter
        // instance shows that the month data has landed.
        android.widget.ListAdapter dayRows = list.getAdapter();
        main.findViewById(R.id.rb_newhomefragment_month).performClick();
        assertTrue(await(() -> list.getAdapter() != dayRows));
        row = list.getAdapter().getView(1, null, list);
        // Tapping a shop row opens HomeActivity for that shop with date_range 2, which is the
        // value this flow passes while the month tab is selected.
        row.performClick();
        assertTrue(await(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("date_range", -1));
        // Builds HomeActivity from the captured intent, so the test can check that it opens on the
        // month period.
        HomeActivity shop = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(awaitText(shop, R.id.tv_homefragment, "海淀店"));
        assertEquals(today.substring(0, 7), text(shop, R.id.tv_home_date));
        // Shop id 2 is the second row's shop, so the month answer fetched here is the one the
        // opened screen must show.
        JSONObject month = api("/boss/home", "token", token(), "shopId", "2", "timeSlot", today.substring(0, 7)).getJSONObject("data");
        settle();
        assertEquals("本月业绩", text(shop, R.id.tv_home_today_achievement));
        assertEquals(yuan(month.getJSONObject("thatTime").getDouble("performance")), text(shop, R.id.tv_home_today_achievement_count));

        // Steps the quarter back, passes through the year tab and returns. The quarter is reset,
        // so the forward arrow is refused and the date shows the current quarter.
        main.findViewById(R.id.rb_newhomefragment_quarter).performClick();
        main.findViewById(R.id.iv_newhome_date_down).performClick();
        main.findViewById(R.id.rb_newhomefragment_year).performClick();
        main.findViewById(R.id.rb_newhomefragment_quarter).performClick();
        main.findViewById(R.id.iv_newhome_date_increase).performClick();
        assertEquals("季度不能再增加", ShadowToast.getTextOfLatestToast());
        assertEquals(TimeCompare.quarterFormat(today.substring(0, 7), 0), text(main, R.id.tv_newhome_date));
    }

    @Test
    public void managementMenuOpensEachScreen() {
        // When no one is logged in, the customer-files entry sends the user to LoginActivity
        // instead of the screen itself.
        MainActivity anon = main(1);
        anon.findViewById(R.id.tv_control_customer_files).performClick();
        assertEquals(LoginActivity.class.getName(), next(anon));

        login("13800000002");
        MainActivity main = main(1);
        int[] ids = {R.id.tv_control_customer_files, R.id.tv_control_project_product, R.id.tv_control_staff_contact,
                R.id.tv_control_comprehensive_analyse, R.id.tv_control_ensure_count};
        Class<?>[] screens = {CustomerFileListActivity.class, ProjectSeeActivity.class, StaffMailListActivity.class,
                AnalyseActivity.class, EnsureMoneyActivity.class};
        // ids and screens are paired by index, so both arrays must keep the same length and order.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
        // The staff-look entry opens nothing and only shows a toast.
        main.findViewById(R.id.tv_control_staff_look).performClick();
        assertEquals("此功能暂未开发,敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineTabShowsTheBossAndLogsOut() {
        MainActivity anon = main(2);
        // With no session, the name field shows the not-logged-in text.
        assertEquals("未登录", text(anon, R.id.tv_bossmine_name));

        login("13800000002");
        MainActivity main = main(2);
        assertEquals("李店长", text(main, R.id.tv_bossmine_name));
        assertEquals("13800000002", text(main, R.id.tv_bossmine_mobile));
        main.findViewById(R.id.tv_bossmine_message).performClick();
        assertEquals(MessageListActivity.class.getName(), next(main));

        // Logout asks for confirmation first. The positive button then clears the session and
        // finishes the activity once its work has run, and settle lets that work run.
        main.findViewById(R.id.tv_bossmine_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The default of true means that false here proves isLogin was written as false.
        assertFalse(SPUtils.getBoolean(app(), "isLogin", true));
        assertEquals("", token());
        assertTrue(main.isFinishing());
    }
}
