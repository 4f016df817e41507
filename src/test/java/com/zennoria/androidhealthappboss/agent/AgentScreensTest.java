/*
 * Drives the agent centre and the screens it leads to against the shared stub server. Each test
 * logs in as a chain member whose server data puts them in a known state, opens a screen, uses
 * await until the server's answer is shown, then clicks and checks the intents started, the toasts
 * and the dialogs. Where the screen must match server state, the test reads that state directly
 * over HTTP with rows, given and get, and compares counts and fields. The server is shared, so
 * data one test changes, such as gifts or pending orders, can be seen by the others.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.WebViewActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.util.Navigator;
import com.zennoria.androidhealthappboss.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-30, 32 and 34: the agent centre and the screens it leads to. */
public class AgentScreensTest extends AgentPayBase {
    @Test
    public void agentCentreShowsTheLevelAndLeadsToItsPages() {
        login("13900000006");
        Navigator.toAgent(app());
        // Navigator.toAgent starts from the application context, so the intent is taken from the
        // application's shadow, not from an activity.
        AgentActivity none = open(AgentActivity.class, shadowOf(app()).getNextStartedActivity());
        assertTrue(await(() -> none.findViewById(R.id.ll_no_open).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.ll_open).getVisibility());

        // login removes the first member's token before logging in again, so this screen loads as
        // the second member.
        login("13900000001");
        AgentActivity a = open(AgentActivity.class, null);
        View root = a.findViewById(R.id.ll_open);
        // Both conditions are awaited because the level text appears only once the server's answer
        // has been bound.
        assertTrue(await(() -> root.getVisibility() == View.VISIBLE && withText(a.getWindow().getDecorView(), "银牌代理") != null));
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_open).getVisibility());

        // Each started call takes the intent the click just made, so every assertion checks only
        // its own click.
        clickText(root, "收益明细");
        Intent detail = started(a);
        assertEquals(DetailViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("er").startsWith("激活名额实际消耗"));
        clickText(root, "升级代理");
        assertEquals(OpenAgentActivity.class.getName(), started(a).getComponent().getClassName());
        clickText(root, "下发名额");
        assertEquals(GivenAgentActivity.class.getName(), started(a).getComponent().getClassName());
        clickText(root, "购买记录");
        assertEquals(PayAgentHistoryActivity.class.getName(), started(a).getComponent().getClassName());

        clickText(a.getWindow().getDecorView(), "帮助");
        // Unlike the clicks above, the help start does not happen at once, so it is awaited before
        // the intent is read.
        assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent help = started(a);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("WebView_URL").endsWith("files/help/agent.html"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a phone
    public void incomeDetailsListTheMaskedBuyersAndProfits() throws Exception {
        login("13900000001");
        Intent i = new Intent(app(), DetailViewActivity.class).putExtra("profit", "940.90").putExtra("er", "激活名额实际消耗12个，剩余38个");
        DetailViewActivity a = open(DetailViewActivity.class, i);
        assertEquals("940.90", text(a, R.id.tv_profit));
        // A positive width shows the profit text was really measured, which the native graphics
        // mode allows.
        assertTrue(a.findViewById(R.id.tv_profit).getWidth() > 0);
        assertEquals("激活名额实际消耗12个，剩余38个", text(a, R.id.tv_consume));
        RecyclerView list = a.findViewById(R.id.lrv);
        assertTrue(await(() -> withText(list, "900.00") != null));
        assertNotNull(withText(list, "139****0002"));
        // n is the count on the server's first 50-row page; after scrolling to the end, the
        // screen's list must hold the same number.
        int n = rows(Constant.DetailView).length();
        assertTrue(n > 20);
        scrollToEnd(list);
        assertEquals(n, a.list.size());
        assertNotNull(list.findViewHolderForAdapterPosition(n - 1));
    }

    /** The first 50 rows of a paged list of the member's. */
    private static JSONArray rows(String url) throws Exception {
        // The URL format takes the token, page 1 and page size 50 in that order; the \A delimiter
        // makes Scanner read the whole body as one token.
        try (InputStream in = new URL(String.format(url, token(), 1, 50)).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
        }
    }

    private static JSONArray given() throws Exception {
        return rows(Constant.GivenDetail);
    }

    @Test
    public void quotasAreGivenByPhoneSharedAndWithdrawn() throws Exception {
        login("13900000001");
        while (given().length() <= 12) { // more than a page of gifts, each withdrawn at once
            get(Constant.PhoneGiveAgent + "?level=2&mobile=13900000007&token=" + token());
            JSONArray g = given();
            int k = 0;
            while (!g.getJSONObject(k).getString("mobile").equals("13900000007")) k++;
            // Withdraws the gift it found, the first row with that mobile, by its id, so the
            // member's balance is unchanged by this setup.
            new URL(String.format(Constant.BackGiven, token(), g.getJSONObject(k).getString("id"))).openStream().close();
        }
        GivenAgentActivity a = open(GivenAgentActivity.class, null);
        assertTrue(await(() -> text(a, R.id.tv_remaind).endsWith("个")));
        // The balance text ends in a unit character, which is stripped: for example 38 followed by
        // the unit gives left = 38.
        int left = Integer.parseInt(text(a, R.id.tv_remaind).replace("个", ""));
        ListView lv = (ListView) a.findViewById(R.id.lv);
        assertTrue(await(() -> lv.getChildCount() > 0));
        lv.getChildAt(0).findViewById(R.id.tv_san).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_give).getVisibility());

        a.findViewById(R.id.iv_weixin).performClick();
        assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent shared = started(a);
        assertEquals(WXEntryActivity.class.getName(), shared.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, shared).setup().get().isFinishing());

        a.findViewById(R.id.iv_phone).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        EditText phone = (EditText) pop.getContentView().findViewById(R.id.et_phone_pop);
        // A ten-digit number is refused with a toast and the gift is not sent; the eleven-digit
        // number below is accepted.
        phone.setText("1390000000");
        pop.getContentView().findViewById(R.id.tv_enroll_confirm).performClick();
        assertEquals("手机号有误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        phone.setText("13900000004");
        pop.getContentView().findViewById(R.id.tv_enroll_confirm).performClick();
        assertTrue(await(() -> toast("分发成功")));
        // One gift lowers the balance by 10, so a left of 38 must show 28.
        assertTrue(await(() -> text(a, R.id.tv_remaind).equals((left - 10) + "个")));

        JSONArray rows = given();
        int mine = -1;
        // The first server row for the new gift (that phone, status "0") gives an index that is
        // then used as the adapter position on the screen, so both lists must be in the same
        // order.
        for (int k = 0; k < rows.length() && mine < 0; k++) {
            JSONObject r = rows.getJSONObject(k);
            if (r.getString("mobile").equals("13900000004") && r.getString("status").equals("0")) mine = k;
        }
        String id = rows.getJSONObject(mine).getString("id");
        GiveDetailActivity d = open(GiveDetailActivity.class, null);
        RecyclerView lrv = (RecyclerView) d.findViewById(R.id.lv);
        final int row = mine;
        assertTrue(await(() -> lrv.findViewHolderForAdapterPosition(row) != null));
        lrv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_san).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要撤回分发吗？", shadowOf(confirm).getMessage().toString());
        // Confirming the dialog sends the withdrawal, and the success toast is awaited before the
        // list is checked again.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> toast("撤回成功")));
        scrollToEnd(lrv);
        rows = given();
        // After scrolling through every page, the screen must list exactly as many rows as the
        // server reports.
        assertEquals(rows.length(), d.list.size());
        assertNotNull(lrv.findViewHolderForAdapterPosition(rows.length() - 1));
        for (int k = 0; k < rows.length(); k++) {
            // The withdrawn gift's status is now "3" on the server.
            if (rows.getJSONObject(k).getString("id").equals(id)) assertEquals("3", rows.getJSONObject(k).getString("status"));
        }
        // The withdrawal returns the 10 quota, so the balance is back to left.
        assertEquals(left + "", get(String.format(Constant.GiveAgent, token())).getString("balance"));
    }

    @Test
    public void purchaseHistoryLeadsToPayingAPendingOrder() throws Exception {
        login("13900000003");
        PayAgentHistoryActivity empty = open(PayAgentHistoryActivity.class, null);
        // This member has no purchases, so the screen shows its empty image.
        assertTrue(await(() -> empty.findViewById(R.id.iv_agent_empty).getVisibility() == View.VISIBLE));

        login("13900000006");
        PayAgentHistoryActivity a = open(PayAgentHistoryActivity.class, null);
        View list = a.findViewById(R.id.xlv_agent_payhistory);
        assertTrue(await(() -> withText(list, "去支付") != null));
        assertNotNull(withText(list, "10个激活名额  100.0元/个"));
        clickText(list, "去支付");
        Intent pay = started(a);
        // A pending order's pay button opens HistoryAgentPayActivity with that order's payId,
        // which is then looked up on the server.
        assertEquals(HistoryAgentPayActivity.class.getName(), pay.getComponent().getClassName());
        // the newest pending order of this member (unpaid attempts of other tests add some)
        assertEquals("1", get(String.format(Constant.CHAIN_PAY_AGENT_MESSAGE, token(), pay.getStringExtra("payId"))).getString("canBuy"));
    }
}
