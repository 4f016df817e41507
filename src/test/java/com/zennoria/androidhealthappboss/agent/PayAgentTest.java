/*
 * Drives the agent-level purchase screens end to end against the stub server. Each test logs in a
 * prepared account, opens the level list or a pending-order screen and picks a pay method. It then
 * reads the account back through the private query helpers to check level, balance and order
 * state. Wallet payments must raise the level or close the order, and lower the balance by the
 * price; WeChat, Alipay and UnionPay are driven to a cancel or failure answer and must leave the
 * account unchanged. Every helper builds its query from the current login token, so login must run
 * first.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.unionpay.uppay.PayActivity;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31 and 33: buying an agent level, paid through the wallet, unpaid through WeChat, Alipay and UnionPay. */
public class PayAgentTest extends AgentPayBase {
    /**
     * Reads the agent record of the logged-in account; proxyLevel and isProxy are read from it
     * below.
     */
    private static JSONObject agent() throws Exception {
        return get(String.format(Constant.Agent, token()));
    }

    /**
     * The wallet balance comes from the VIP query, not the agent one; the pay popup shows this
     * same balance.
     */
    private static double balance() throws Exception {
        return get(String.format(Constant.CHAIN_VIP_SELECT, token())).getDouble("balance");
    }

    /**
     * Looks up one pending order by payId; the tests expect canBuy to read "1" while it is payable
     * and "0" once paid.
     */
    private static JSONObject order(String payId) throws Exception {
        return get(String.format(Constant.CHAIN_PAY_AGENT_MESSAGE, token(), payId));
    }

    /** Taps the first offered level's button; the pay methods pop up. */
    private static PopupWindow pickFirstLevel(OpenAgentActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.lv_agent_list);
        // Rows appear only after the list has loaded, so clicking before this wait would hit a
        // null child.
        assertTrue(await(() -> lv.getChildCount() > 0));
        lv.getChildAt(0).findViewById(R.id.btn_open_agent).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    @Test
    public void walletBuysTheNextLevel() throws Exception {
        login("13900000005");
        int level = agent().getInt("proxyLevel");
        double before = balance();
        OpenAgentActivity a = open(OpenAgentActivity.class, null);
        assertEquals("手机号：13900000005", text(a, R.id.tv_agent_phoneNumber));
        ListView lv = (ListView) a.findViewById(R.id.lv_agent_list);
        assertTrue(await(() -> lv.getChildCount() > 0));
        // The price is read from the same first row that gets bought, so the final balance check
        // follows whatever the server offers.
        String price = ((android.widget.TextView) lv.getChildAt(0).findViewById(R.id.tv_agent_money)).getText().toString();
        PopupWindow pop = pickFirstLevel(a);
        // The wallet label is built from the raw double, so a balance of 1500.0 shows as (1500.0).
        assertEquals("(" + before + ")", ((android.widget.TextView) pop.getContentView().findViewById(R.id.wallet_money)).getText().toString());
        pop.getContentView().findViewById(R.id.ll_agent_wallet).performClick();
        assertTrue(await(() -> pad(a) != null));
        typePassword(a, "123456");
        // The screen finishing marks the end of the payment round trip.
        assertTrue(await(a::isFinishing));
        assertEquals("支付成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Buying the first offered level moves the account up exactly one level.
        assertEquals(level + 1, agent().getInt("proxyLevel"));
        // substring(1) drops the label's first character; with 1000.0 before and a label of one
        // sign followed by 300, the expected balance is 700.0.
        assertEquals(before - Double.parseDouble(price.substring(1)), balance(), 0.001);
    }

    @Test
    public void pendingOrderIsPaidFromTheWalletAfterAWrongPassword() throws Exception {
        login("13900000005");
        // payId 2 is a prepared pending order worth 1000.0, made of 10 slots at 100.00 each.
        Intent pay = new Intent(app(), HistoryAgentPayActivity.class).putExtra("payId", "2");
        HistoryAgentPayActivity a = open(HistoryAgentPayActivity.class, pay);
        assertEquals("1000.0", text(a, R.id.tv_agentpay_money));
        assertEquals("10个激活名额  100.00元/个", text(a, R.id.tv_money_message));
        a.findViewById(R.id.rl_wallet).performClick();
        // On this screen the wallet row is chosen first and the bottom pay button pressed second,
        // and only then does the password pad appear.
        a.findViewById(R.id.tv_vip_recharge).performClick();
        assertTrue(await(() -> pad(a) != null));
        typePassword(a, "654321");
        assertTrue(await(() -> toast("交易密码错误")));
        // A rejected password leaves the order payable.
        assertEquals("1", order("2").getString("canBuy"));

        // The balance is sampled after the failed try, so the later difference counts only the
        // successful payment.
        double before = balance();
        HistoryAgentPayActivity b = open(HistoryAgentPayActivity.class, pay);
        b.findViewById(R.id.tv_vip_recharge).performClick();
        assertTrue(await(() -> pad(b) != null));
        typePassword(b, "123456");
        assertTrue(await(() -> toast("支付成功")));
        assertEquals("0", order("2").getString("canBuy"));
        assertEquals(before - 1000, balance(), 0.001);
        // Only a lower bound is checked for the level here.
        assertTrue(agent().getInt("proxyLevel") >= 2);
    }

    private static void unionPayIsCancelled(Activity a) {
        ShadowActivity.IntentForResult plugin = unionPay(a);
        // The plugin screen is built from the intent the app sent and backed out of. Its result
        // code and data are then handed back to the waiting activity, so that activity's result
        // handling runs.
        Activity screen = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
        screen.onBackPressed();
        shadowOf(a).receiveResult(plugin.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("取消支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void levelBoughtByWeChatAlipayOrUnionPayStaysUnpaid() throws Exception {
        login("13900000006");
        OpenAgentActivity a = open(OpenAgentActivity.class, null);
        // Each method starts from a freshly opened pay menu, because picking the level again opens
        // a new popup.
        pickFirstLevel(a).getContentView().findViewById(R.id.ll_agent_weixin).performClick();
        assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent answer = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the WeChat entry screen from the started intent runs its answer handling, which
        // here ends in the cancel dialog.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("微信支付取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        pickFirstLevel(a).getContentView().findViewById(R.id.ll_agent_zhifubao).performClick();
        // Alipay reports its failure with a toast rather than a dialog.
        assertTrue(await(() -> toast("支付失败")));

        pickFirstLevel(a).getContentView().findViewById(R.id.ll_agent_yinlian).performClick();
        unionPayIsCancelled(a);
        // After all three attempts the account is still not an agent.
        assertEquals("0", agent().getString("isProxy"));
    }

    @Test
    public void pendingOrderWithEmptyWalletGoesToWeChatAndUnionPayUnpaid() throws Exception {
        login("13900000006");
        // payId 3 is a pending order of an account whose wallet is empty.
        HistoryAgentPayActivity a = open(HistoryAgentPayActivity.class, new Intent(app(), HistoryAgentPayActivity.class).putExtra("payId", "3"));
        assertEquals("(¥0.0)", text(a, R.id.tv_money_balanch));
        a.findViewById(R.id.rl_wallet).performClick();
        a.findViewById(R.id.tv_vip_recharge).performClick();
        assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
        // Even with the wallet row tapped, paying starts the WeChat screen, since an empty wallet
        // cannot be chosen.
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.rl_yinlian).performClick();
        a.findViewById(R.id.tv_vip_recharge).performClick();
        unionPayIsCancelled(a);
        // Both unpaid routes leave order 3 payable and the account still not an agent.
        assertEquals("1", order("3").getString("canBuy"));
        assertEquals("0", agent().getString("isProxy"));
    }
}
