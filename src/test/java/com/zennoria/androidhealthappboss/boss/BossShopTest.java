/*
 * Tests the shop screens: the shop-switch list with its branch routing, the analysis charts, the
 * deposit account with its period tabs, pull-up paging and cross-shop details, and the
 * expired-session popup on the deposit screen. Each screen is opened through open, then the test
 * waits for the asynchronous answer. It then compares the screen with a direct api call for the
 * same shop and period. rows counts data rows behind the header wrapper and returns -1 while no
 * adapter is set, so the waits keep polling until a list arrives.
 */
package com.zennoria.androidhealthappboss.boss;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.AnalyseActivity;
import com.zennoria.androidhealthappboss.activity.CheckBranchShopActivity;
import com.zennoria.androidhealthappboss.activity.CrossShopDetailActivity;
import com.zennoria.androidhealthappboss.activity.CustomerFileListActivity;
import com.zennoria.androidhealthappboss.activity.EnsureMoneyActivity;
import com.zennoria.androidhealthappboss.activity.HomeActivity;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.TimeCompare;
import com.zennoria.androidhealthappboss.view.ChartView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Boss shop screens: switching shop, monthly charts, deposit account and cross-shop details. */
public class BossShopTest extends BossBase {
    static int rows(ListView lv) {
        // These lists carry header or footer views, so their adapter is a HeaderViewListAdapter.
        // Unwrapping it counts only the data rows, and the cast needs that wrapper to be present.
        return lv.getAdapter() == null ? -1 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    static <T extends android.app.Activity> T open(Class<T> c, Intent extras) {
        // setClass points the intent at the activity and keeps whatever extras the caller added.
        return Robolectric.buildActivity(c, extras.setClass(app(), c)).setup().get();
    }

    @Test
    public void switchShopHighlightsTheChoiceAndGoesOn() throws Exception {
        login("13800000001");
        // With no branch extra, the switch list stays empty even after the loads settle.
        CheckBranchShopActivity none = open(CheckBranchShopActivity.class, new Intent());
        settle();
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.layout_switch_shop)).getChildCount());

        // Branch 2 makes the chosen shop open CustomerFileListActivity with that shop's id as a
        // long.
        CheckBranchShopActivity shops = open(CheckBranchShopActivity.class, new Intent().putExtra("branch", 2));
        ViewGroup list = shops.findViewById(R.id.layout_switch_shop);
        assertTrue(await(() -> list.getChildCount() == 3));
        assertEquals("海淀中关村店", text(list.getChildAt(1), R.id.tv_branch_shop));
        list.getChildAt(1).performClick();
        // Only the tapped row shows its check icon, and the other rows' icons are INVISIBLE.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_ischeck_icon).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_ischeck_icon).getVisibility());
        assertTrue(await(shops::isFinishing));
        Intent next = shadowOf(shops).getNextStartedActivity();
        assertEquals(CustomerFileListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("shopId", 0));
        // Choosing the shop also changes the server's current shop to id 2.
        assertEquals(2, api("/boss/shop/current?token=" + token()).getJSONObject("data").getInt("id"));

        CheckBranchShopActivity home = open(CheckBranchShopActivity.class, new Intent().putExtra("branch", 0));
        ViewGroup list0 = home.findViewById(R.id.layout_switch_shop);
        assertTrue(await(() -> list0.getChildCount() == 3));
        list0.getChildAt(0).performClick();
        assertTrue(await(home::isFinishing));
        assertEquals(HomeActivity.class.getName(), next(home));
        // With branch 0 the choice opens HomeActivity. The "x" default shows that "shopId" was
        // stored as an empty string.
        assertEquals("", SPUtils.getString(app(), "shopId", "x"));
    }

    @Test
    public void analyseDrawsTheMonthOfEachFigure() throws Exception {
        login("13800000002");
        AnalyseActivity analyse = open(AnalyseActivity.class, new Intent());
        ViewGroup box = analyse.findViewById(R.id.relative_visitor);
        // The container holds a single chart view, which is replaced whenever the period changes.
        assertTrue(await(() -> box.getChildCount() == 1));
        assertEquals("西城店", text(analyse, R.id.tv_analyse_shopname));
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(month, text(analyse, R.id.tv_analyse_date));

        // The current month is the latest one allowed, so the forward arrow only shows a toast.
        analyse.findViewById(R.id.iv_analyse_date_increase).performClick();
        assertEquals("月份不能再增加", ShadowToast.getTextOfLatestToast());
        // Keeps the first chart, so the wait can detect the replacement after the month steps
        // back.
        View first = box.getChildAt(0);
        analyse.findViewById(R.id.iv_analyse_date_down).performClick();
        assertTrue(await(() -> box.getChildAt(0) != first));
        String prev = TimeCompare.dateFormat(month, -1);
        assertEquals(prev, text(analyse, R.id.tv_analyse_date));

        JSONObject visitor = api("/boss/analyse", "token", token(), "shopId", "3", "timeSlot", prev)
                .getJSONObject("data").getJSONObject("visitor");
        ChartView chart = (ChartView) box.getChildAt(0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // At 1000 pixels wide with an unspecified height, the chart measures itself 500 high.
        assertEquals(500, chart.getMeasuredHeight());
        chart.layout(0, 0, 1000, 500);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // The chart draws one circle per visitor entry of the previous month.
        assertEquals(visitor.length(), ((ShadowLegacyCanvas) Shadow.extract(canvas)).getCirclePaintHistoryCount());
    }

    @Test
    public void depositDetailsLoadTheNextPageOnPullUp() throws Exception {
        login("13800000001");
        // Selects shop 1, the shop whose deposit data the screen below shows.
        api("/boss/shop/select?token=" + token() + "&shopId=1");
        String year = new SimpleDateFormat("yyyy").format(new Date());
        JSONArray first = api("/boss/bond/detail?token=" + token() + "&timeSlot=" + year + "&id=0&isRefresh=1").getJSONArray("data");
        // The last id on the first page is the cursor for the next page, which is requested with
        // isRefresh=0.
        long last = first.getJSONObject(first.length() - 1).getLong("id");
        JSONObject second = api("/boss/bond/detail?token=" + token() + "&timeSlot=" + year + "&id=" + last + "&isRefresh=0");
        // A code other than "000000" counts as no extra rows.
        int more = second.getString("code").equals("000000") ? second.getJSONArray("data").length() : 0;
        EnsureMoneyActivity ensure = open(EnsureMoneyActivity.class, new Intent());
        assertTrue(await(() -> text(ensure, R.id.tv_today_income).startsWith("当日")));
        settle(); // the day's details, so that they do not land after the year's
        ensure.findViewById(R.id.rb_ensuremoneyactivity_year).performClick();
        ListView details = ensure.findViewById(R.id.xlv_ensure_detail);
        assertTrue(await(() -> rows(details) == first.length()));
        // Calls onLoadMore directly instead of a pull gesture. The two-second idle then lets any
        // delayed work run.
        ensure.onLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(await(() -> rows(details) == first.length() + more));
        if (more > 0) {
            // The second page's first row sits right after the first page, which proves it was
            // appended rather than replacing the list.
            assertEquals(second.getJSONArray("data").getJSONObject(0).getString("createTime"),
                    text(details.getAdapter().getView(details.getHeaderViewsCount() + first.length(), null, details), R.id.tv_time_ensure));
        }
    }

    @Test
    public void depositShowsBalanceTotalsAndDetailsPerPeriod() throws Exception {
        login("13800000001");
        api("/boss/shop/select?token=" + token() + "&shopId=1");
        EnsureMoneyActivity ensure = open(EnsureMoneyActivity.class, new Intent());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject count = api("/boss/bond/count?token=" + token() + "&timeSlot=" + today).getJSONObject("data");
        // The expected text concatenates the income double as Java prints it, so the screen must
        // show the same form.
        assertTrue(awaitText(ensure, R.id.tv_today_income, "当日保证金收入" + count.getDouble("income") + "元,"));
        // The balance before the period is a fixed figure for shop 1.
        assertEquals("¥52000.0元", text(ensure, R.id.tv_before_money));
        assertEquals("当日接客量" + count.getInt("inVisitor") + "人", text(ensure, R.id.tv_pickup_people));
        ListView details = ensure.findViewById(R.id.xlv_ensure_detail);
        settle();
        JSONObject page = api("/boss/bond/detail?token=" + token() + "&timeSlot=" + today + "&id=0&isRefresh=1");
        // -1 marks an unsuccessful answer, and the row wait only runs when the day has rows.
        int expected = page.getString("code").equals("000000") ? page.getJSONArray("data").length() : -1;
        if (expected > 0) {
            assertTrue(await(() -> rows(details) == expected));
        }

        ensure.findViewById(R.id.rb_ensuremoneyactivity_month).performClick();
        String month = today.substring(0, 7);
        assertEquals(month, text(ensure, R.id.tv_ensuremoney_date));
        JSONObject mcount = api("/boss/bond/count?token=" + token() + "&timeSlot=" + month).getJSONObject("data");
        assertTrue(awaitText(ensure, R.id.tv_today_income, "本月保证金收入" + mcount.getDouble("income") + "元,"));
        JSONArray mrows = api("/boss/bond/detail?token=" + token() + "&timeSlot=" + month + "&id=0&isRefresh=1").getJSONArray("data");
        assertTrue(await(() -> rows(details) == mrows.length()));
        assertEquals(mrows.getJSONObject(0).getString("typeName"),
                text(details.getAdapter().getView(details.getHeaderViewsCount(), null, details), R.id.tv_type_ensure));
        ensure.findViewById(R.id.iv_ensuremoney_date_increase).performClick();
        assertEquals("月份不能再增加", ShadowToast.getTextOfLatestToast());
        // The quarter tab resets to the current quarter after the month tab is visited, the same
        // reset the home tab is tested for.
        String quarter = TimeCompare.quarterFormat(month, 0);
        ensure.findViewById(R.id.rb_ensuremoneyactivity_quarter).performClick();
        ensure.findViewById(R.id.iv_ensuremoney_date_down).performClick();
        ensure.findViewById(R.id.rb_ensuremoneyactivity_month).performClick();
        ensure.findViewById(R.id.rb_ensuremoneyactivity_quarter).performClick();
        ensure.findViewById(R.id.iv_ensuremoney_date_increase).performClick();
        assertEquals("季度不能再增加", ShadowToast.getTextOfLatestToast());
        assertEquals(quarter, text(ensure, R.id.tv_ensuremoney_date));
        ensure.findViewById(R.id.iv_ensuremoney_date_down).performClick();
        assertEquals(TimeCompare.quarterFormat(month, -3), text(ensure, R.id.tv_ensuremoney_date));
        settle(); // let the quarter answers in before the day tab
        ensure.findViewById(R.id.rb_ensuremoneyactivity_today).performClick();
        // Going back to the day tab reloads the day's total.
        assertTrue(awaitText(ensure, R.id.tv_today_income, "当日保证金收入" + count.getDouble("income") + "元,"));
        ensure.findViewById(R.id.rb_ensuremoneyactivity_quarter).performClick();
        JSONObject qcount = api("/boss/bond/count", "token", token(), "timeSlot", quarter).getJSONObject("data");
        assertTrue(awaitText(ensure, R.id.tv_today_income, "本季度保证金收入" + qcount.getDouble("income") + "元,"));
        JSONArray qrows = api("/boss/bond/detail", "token", token(), "timeSlot", quarter, "id", "0", "isRefresh", "1").getJSONArray("data");
        assertTrue(await(() -> rows(details) == qrows.length()));

        // The cross-shop link passes the current quarter as chock_time.
        ensure.findViewById(R.id.tv_ensuremoneyfragment_cross).performClick();
        Intent cross = shadowOf(ensure).getNextStartedActivity();
        assertEquals(quarter, cross.getStringExtra("chock_time"));
        CrossShopDetailActivity detail = open(CrossShopDetailActivity.class, cross);
        // Fetches the cross-shop rows for that quarter with mode 4, the list the detail screen is
        // compared against.
        JSONArray crossRows = api("/boss/bond/cross", "token", token(), "id", "0", "mode", "4", "time", quarter).getJSONArray("data");
        ListView lv = detail.findViewById(R.id.lv_csda);
        assertTrue(await(() -> rows(lv) == crossRows.length()));
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals(crossRows.getJSONObject(0).getString("memberMobile"), text(row, R.id.tv_csdi_mobile));
        // Keeps the shown adapter, so the refresh is seen as a new adapter with the same number of
        // rows.
        android.widget.ListAdapter shown = lv.getAdapter();
        detail.onRefresh(); // a pull puts the newest page in place of the list
        afterPull();
        assertTrue(await(() -> lv.getAdapter() != shown && rows(lv) == crossRows.length()));

        // After the session expires, opening the deposit screen must show the expiry popup.
        expireSession("13800000001");
        open(EnsureMoneyActivity.class, new Intent());
        assertTrue(expiredPop());
    }
}
