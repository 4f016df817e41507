/*
 * Tests buying a yearly VIP membership on the VIP pay screen against the stub server. Paying from
 * the wallet with the trade password lowers the balance by the yearly price of 198 and sets
 * vipExpTime. A wrong password, an empty wallet, WeChat, Alipay and UnionPay must each leave
 * vipExpTime at 0. An account with no trade password is sent to set one first. The vip helper
 * reads both balance and vipExpTime from one query keyed by the login token.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainPayVipActivity;
import com.zennoria.androidhealthappboss.activity.chain.TransactionPwdActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy VIP: paid through the wallet, unpaid through WeChat, Alipay and UnionPay. */
public class PayVipTest extends AgentPayBase {
    private static JSONObject vip() throws Exception {
        return get(String.format(Constant.CHAIN_VIP_SELECT, token()));
    }

    @Test
    public void walletPaysTheYearAfterAWrongTradePassword() throws Exception {
        login("13900000005");
        double before = vip().getDouble("balance");
        ChainPayVipActivity a = open(ChainPayVipActivity.class, null);
        assertEquals("¥198.0元/年", text(a, R.id.tv_year_money));
        // The balance label wraps the raw double, so 500.0 shows as (¥500.0).
        assertEquals("(¥" + before + ")", text(a, R.id.tv_money_balanch));
        a.findViewById(R.id.rl_wallet).performClick();
        a.findViewById(R.id.tv_vip_recharge).performClick();
        assertTrue(await(() -> pad(a) != null));
        typePassword(a, "111111");
        assertTrue(await(() -> toast("交易密码错误")));
        // Even a wrong password closes the screen, so the second try needs a new screen.
        assertTrue(a.isFinishing());
        assertEquals(0, vip().getLong("vipExpTime"));

        ChainPayVipActivity b = open(ChainPayVipActivity.class, null);
        // No method is tapped this time; the password pad still appears, so the wallet is already
        // selected for this account.
        b.findViewById(R.id.tv_vip_recharge).performClick();
        assertTrue(await(() -> pad(b) != null));
        typePassword(b, "123456");
        assertTrue(await(() -> toast("会员开通成功")));
        assertTrue(b.isFinishing());
        JSONObject after = vip();
        // A balance of 500.0 before would end at 302.0 after the 198 yearly price.
        assertEquals(before - 198, after.getDouble("balance"), 0.001);
        // Only a lower bound of 365 is checked on vipExpTime.
        assertTrue(after.getLong("vipExpTime") >= 365);
    }

    @Test
    public void emptyWalletIsRefusedAndWeChatPayEndsCancelled() throws Exception {
        login("13900000006");
        ChainPayVipActivity a = open(ChainPayVipActivity.class, null);
        assertEquals("(¥0.0)", text(a, R.id.tv_money_balanch));
        a.findViewById(R.id.rl_wallet).performClick();
        a.findViewById(R.id.tv_vip_recharge).performClick();
        // the wallet cannot be chosen: the preselected WeChat Pay is used
        assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
        // No password pad appears, because the wallet was never selected.
        assertNull(pad(a));
        assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent answer = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the WeChat entry screen from the started intent plays back its answer, which
        // here ends as cancelled.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信支付取消", shadowOf(d).getMessage().toString());
        assertEquals(0, vip().getLong("vipExpTime"));
    }

    @Test
    public void alipayAndUnionPayEndUnpaid() throws Exception {
        login("13900000006");
        ChainPayVipActivity a = open(ChainPayVipActivity.class, null);
        a.findViewById(R.id.rl_zhifubao).performClick();
        a.findViewById(R.id.tv_vip_recharge).performClick();
        assertTrue(await(() -> toast("支付失败")));

        a.findViewById(R.id.rl_yinlian).performClick();
        a.findViewById(R.id.tv_vip_recharge).performClick();
        ShadowActivity.IntentForResult plugin = unionPay(a);
        Activity screen = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
        // The UnionPay screen's fail button is clicked by its label. Its result is then fed back
        // to the VIP screen's result handling.
        clickText(screen.getWindow().getDecorView(), "支付失败");
        shadowOf(a).receiveResult(plugin.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("支付失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, vip().getLong("vipExpTime"));
        // The empty wallet stays at 0.0, so neither failed route charged it.
        assertEquals(0.0, vip().getDouble("balance"), 0.001);
    }

    @Test
    public void walletWithoutTradePasswordLeadsToSettingOne() {
        login("13900000003");
        ChainPayVipActivity a = open(ChainPayVipActivity.class, null);
        // No method is tapped before paying; the redirect below shows the wallet's trade-password
        // check ran.
        a.findViewById(R.id.tv_vip_recharge).performClick();
        assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
        // Without a trade password, the app opens the screen for setting one instead of showing
        // the pad.
        assertEquals(TransactionPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请设置交易密码", ShadowToast.getTextOfLatestToast());
    }
}
