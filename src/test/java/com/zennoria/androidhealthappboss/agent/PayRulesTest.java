/*
 * Checks rules shared by the purchase flows. A VIP member who pays again is asked to confirm
 * first, and the agent wallet option refuses a price above the balance. A paid row in the purchase
 * history must not start a payment, even when its view is reused from a pending row. Dialogs and
 * started screens are read through Robolectric shadows, and balances through the backend's VIP
 * query.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainPayVipActivity;
import com.zennoria.androidhealthappboss.adapter.chain.PayAgentHistoryAdapter;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.model.chain.PayAgentHistoryBean;
import com.zennoria.androidhealthappboss.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the payment jobs rest on: Alipay answers, the already-VIP second payment, the wallet's price check, the
 * purchase history's pay button.
 */
public class PayRulesTest extends AgentPayBase {
    /** The "already a member, pay again?" question shown after the previous one. */
    private static AlertDialog ask(AlertDialog previous) {
        // Polls until a dialog other than previous shows the second-payment question; passing the
        // earlier round's dialog keeps a stale match from ending the wait at once.
        assertTrue(await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != previous && "您已经是会员了，是否确定二次支付？".equals(String.valueOf(shadowOf(d).getMessage()));
        }));
        // Reads the latest dialog again after the wait, which is the one the condition matched.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aMemberIsAskedBeforeASecondPayment() throws Exception {
        login("13900000001");
        // The balance is taken before paying so the test can show that declining costs nothing.
        double balance = get(String.format(Constant.CHAIN_VIP_SELECT, token())).getDouble("balance");
        ChainPayVipActivity a = open(ChainPayVipActivity.class, null);
        a.findViewById(R.id.tv_vip_recharge).performClick();
        assertTrue(await(() -> pad(a) != null));
        typePassword(a, "123456");
        AlertDialog ask = ask(null);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "取消"
        // settle lets queued work finish before the balance is read again.
        settle();
        assertEquals(balance, get(String.format(Constant.CHAIN_VIP_SELECT, token())).getDouble("balance"), 0.001);

        ChainPayVipActivity b = open(ChainPayVipActivity.class, null);
        b.findViewById(R.id.rl_weixin).performClick();
        b.findViewById(R.id.tv_vip_recharge).performClick();
        // Here the question comes before any password, because WeChat was chosen; the negative
        // button goes ahead with the payment.
        ask(ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定"
        assertTrue(await(() -> shadowOf(b).peekNextStartedActivity() != null));
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletCannotPayALevelDearerThanTheBalance() {
        login("13900000006");
        OpenAgentActivity a = open(OpenAgentActivity.class, null);
        ListView lv = (ListView) a.findViewById(R.id.lv_agent_list);
        assertTrue(await(() -> lv.getChildCount() > 0));
        lv.getChildAt(0).findViewById(R.id.btn_open_agent).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        // Account 13900000006 has a zero balance, which shows as (0.0).
        assertEquals("(0.0)", ((android.widget.TextView) pop.getContentView().findViewById(R.id.wallet_money)).getText().toString());
        pop.getContentView().findViewById(R.id.ll_agent_wallet).performClick();
        settle();
        // The popup staying open with no password pad shows the wallet choice was turned down.
        assertTrue(pop.isShowing());
        assertNull(pad(a));
    }

    @Test
    public void aFinishedOrderDoesNotPayThroughTheRowItReuses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PayAgentHistoryBean.DataBean pending = new PayAgentHistoryBean.DataBean();
        pending.id = 7;
        pending.status = "0";
        // Only the pending item gets a nonzero expireTime; the paid one keeps the default.
        pending.expireTime = 60000;
        PayAgentHistoryBean.DataBean paid = new PayAgentHistoryBean.DataBean();
        paid.id = 8;
        paid.status = "1";
        PayAgentHistoryAdapter adapter = new PayAgentHistoryAdapter(a);
        adapter.setClueList(Arrays.asList(pending, paid));
        ListView list = new ListView(a);
        // The view made for the pending item is passed back as convertView for the paid item, so
        // whatever click handling position 0 set must be replaced.
        View row = adapter.getView(0, null, list);
        adapter.getView(1, row, list).findViewById(R.id.tv_payhistory_btn).performClick();
        // Nothing started means the paid row's button began no payment.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
