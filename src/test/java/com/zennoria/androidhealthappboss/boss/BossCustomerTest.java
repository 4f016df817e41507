/*
 * Checks the boss's customer-file screens against the stub server. The list test covers the
 * letter-sorted list, its text filter, and the extras passed to a customer's file and to the shop
 * picker. The file test covers the shown details, the dial popup, and a file refused to another
 * boss. The analysis and history test asks the server directly through api and compares its
 * numbers and bills, page by page, with what the screens show.
 */
package com.zennoria.androidhealthappboss.boss;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.CheckBranchShopActivity;
import com.zennoria.androidhealthappboss.activity.CustomerFileListActivity;
import com.zennoria.androidhealthappboss.activity.FDAnysizeActivity;
import com.zennoria.androidhealthappboss.activity.FDConsumeActivity;
import com.zennoria.androidhealthappboss.activity.FileDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Boss customer files: the sorted list with its filter, one customer's detail, consumption analysis and history. */
public class BossCustomerTest extends BossBase {

    @Test
    public void customerListIsSortedFilteredAndOpensAFile() {
        login("13800000001");
        // shopId goes in as a long extra; shop 1 holds eight customers.
        CustomerFileListActivity files = BossShopTest.open(CustomerFileListActivity.class, new Intent().putExtra("shopId", 1L));
        ListView list = files.findViewById(R.id.lv_ctfl_country);
        // The adapter is set only once loading ends, so the wait checks both for null and for the
        // count.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8));
        assertEquals(View.VISIBLE, files.findViewById(R.id.tv_ctflselectshop_all).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("安琪", text(first, R.id.tv_sort_name));
        // Each row shows the catalog letter of its sort group, here A for the first customer.
        assertEquals("A", text(first, R.id.tv_sort_catalog));
        assertEquals("13910000001  顾问：刘芳", text(first, R.id.tv_sort_info));
        assertEquals("韩梅", text(list.getAdapter().getView(6, null, list), R.id.tv_sort_name));

        // Typing h leaves 2 rows, 王 leaves none, and clearing the filter restores all 8.
        type(files, R.id.ctfl_filter_edit, "h");
        assertEquals(2, list.getAdapter().getCount());
        type(files, R.id.ctfl_filter_edit, "王");
        assertEquals(0, list.getAdapter().getCount());
        type(files, R.id.ctfl_filter_edit, "");
        assertEquals(8, list.getAdapter().getCount());

        // Clicking position 1 opens that customer's file, with userId arriving as long 2; the shop
        // id, passed in as a long, comes back as the string "1".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(files).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2L, detail.getLongExtra("userId", 0));
        assertEquals("13910000002", detail.getStringExtra("mobile"));
        assertEquals("1", detail.getStringExtra("shopId"));

        // For this boss the select-shop control is visible, and it opens the shop picker with
        // branch set to 2.
        files.findViewById(R.id.tv_ctflselectshop_all).performClick();
        Intent branch = shadowOf(files).getNextStartedActivity();
        assertEquals(CheckBranchShopActivity.class.getName(), branch.getComponent().getClassName());
        assertEquals(2, branch.getIntExtra("branch", 0));
    }

    @Test
    public void customerFileShowsTheCustomerAndDials() {
        login("13800000001");
        // This screen takes userId as a Long and shopId as a string; shop 0 is used here.
        FileDetailActivity file = BossShopTest.open(FileDetailActivity.class, new Intent()
                .putExtra("userId", Long.valueOf(9)).putExtra("mobile", "13910000009").putExtra("shopId", "0"));
        // The name is filled in asynchronously, so the test waits for it before reading the other
        // fields.
        assertTrue(awaitText(file, R.id.tv_filedetail_customname, "江月"));
        assertEquals("所属门店：海淀中关村店", text(file, R.id.tv_filedetail_customfrom));
        assertEquals("顾问：黄蕾", text(file, R.id.iv_filedetail_custom_counselor));

        file.findViewById(R.id.rl_phont_filedetail).performClick();
        PopupWindow pop = latestPop();
        assertEquals("13910000009", text(pop.getContentView(), R.id.tv_tel_info));
        // Confirming in the dial popup starts a direct ACTION_CALL to tel:13910000009 and closes
        // the popup.
        pop.getContentView().findViewById(R.id.tv_tel_confim).performClick();
        Intent call = shadowOf(file).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13910000009", call.getDataString());
        assertTrue(!pop.isShowing());

        // The analysis screen receives userId converted to the string 9, together with the same
        // shop id.
        file.findViewById(R.id.fd_rl_anysize).performClick();
        Intent anysize = shadowOf(file).getNextStartedActivity();
        assertEquals(FDAnysizeActivity.class.getName(), anysize.getComponent().getClassName());
        assertEquals("9", anysize.getStringExtra("userId"));
        assertEquals("0", anysize.getStringExtra("shopId"));

        // a customer of another boss's shops only
        login("13800000002");
        BossShopTest.open(FileDetailActivity.class, new Intent()
                .putExtra("userId", Long.valueOf(9)).putExtra("mobile", "13910000009").putExtra("shopId", "0"));
        assertTrue(toast("顾客不存在"));
    }

    @Test
    public void consumptionAnalysisAndHistoryShowTheBills() throws Exception {
        login("13800000001");
        // The expected numbers are read straight from the server, so the test follows whatever
        // data it holds.
        JSONObject a = api("/boss/customer/analyse?token=" + token() + "&userId=1&shopId=1").getJSONObject("data");
        FDAnysizeActivity anysize = BossShopTest.open(FDAnysizeActivity.class, new Intent().putExtra("userId", "1").putExtra("shopId", "1"));
        assertTrue(awaitText(anysize, R.id.tv_fdanysize_arrive_all, "总计：" + a.getInt("count")));
        assertEquals("平均单次：" + a.getString("rate"), text(anysize, R.id.tv_fdanysize_arrive_max));
        JSONObject cards = a.getJSONObject("cardStatistics");
        // A trailing .0 is removed from the expected maximum, so 350.0 becomes 350, and only the
        // start of the label is compared.
        assertTrue(text(anysize, R.id.tv_fdanysize_haoka_max).startsWith("最高：¥" + cards.getString("max").replaceAll("\\.0$", "")));

        // Page 0 of the bills sets the row count the history list should reach first.
        JSONArray bills = api("/boss/customer/bills?token=" + token() + "&userId=1&pageNo=0&shopId=1").getJSONObject("data").getJSONArray("list");
        FDConsumeActivity consume = BossShopTest.open(FDConsumeActivity.class, new Intent().putExtra("userId", "1").putExtra("shopId", "1"));
        ListView lv = consume.findViewById(R.id.lv_fdconsume);
        assertTrue(await(() -> BossShopTest.rows(lv) == bills.length()));
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals(bills.getJSONObject(0).getString("name"), text(row, R.id.tv_fdca_project));
        assertEquals(bills.getJSONObject(0).getString("billingTime"), text(row, R.id.tv_fdca_time));
        // Page 1 is fetched directly before the footer is clicked, which gives the rows the footer
        // should append.
        JSONArray more = api("/boss/customer/bills?token=" + token() + "&userId=1&pageNo=1&shopId=1").getJSONObject("data").getJSONArray("list");
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick(); // the load-more footer
        // afterPull moves the main looper on by the 2 s the list waits before it loads.
        afterPull();
        // After loading more, the row count equals the two pages added together.
        assertTrue(await(() -> BossShopTest.rows(lv) == bills.length() + more.length()));

        // User 999 is unknown: the empty view shows and the not-found toast appears.
        FDConsumeActivity unknown = BossShopTest.open(FDConsumeActivity.class, new Intent().putExtra("userId", "999").putExtra("shopId", "1"));
        assertTrue(await(() -> unknown.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        assertTrue(toast("顾客不存在"));
    }
}
