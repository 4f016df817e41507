/*
 * Tests the wallet: the balance, withdrawals with the keypad, the details list and its paging,
 * adding and unbinding bank cards, and setting, changing and recovering the trade password. Taps
 * that open screens go through tap(), which moves the main looper clock forward a second first,
 * because the app ignores taps that come too close together. Screens started for a result are
 * followed by hand and their result code and intent passed back with receiveResult. Some checks go
 * to the server directly through api(...) with the token from preferences, both to fill the detail
 * list to a full page and to verify the new trade password.
 */
package com.zennoria.androidhealthappboss.chain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.AddBandCardActivity;
import com.zennoria.androidhealthappboss.activity.chain.BankCardDitleActivity;
import com.zennoria.androidhealthappboss.activity.chain.BankCardListActivity;
import com.zennoria.androidhealthappboss.activity.chain.ForgetTransactionActivity;
import com.zennoria.androidhealthappboss.activity.chain.MyBankCardActivity;
import com.zennoria.androidhealthappboss.activity.chain.MyWalletActivity;
import com.zennoria.androidhealthappboss.activity.chain.ResetTransactionPwdActivity;
import com.zennoria.androidhealthappboss.activity.chain.TransactionPwdActivity;
import com.zennoria.androidhealthappboss.activity.chain.WalletDetailedActivity;
import com.zennoria.androidhealthappboss.activity.chain.WithdrawalsActivity;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, wallet details, bank cards, add a card, withdraw, trade password. */
public class ChainWalletTest extends ChainBase {
    /**
     * Runs before every test because lastClickTime is static and outlives a single test.
     */
    @Before
    public void clock() {
        // the double-tap guard keeps the last tap time of an earlier test, whose clock ran further
        ReflectionHelpers.setStaticField(FunctionUtils.class, "lastClickTime", -10_000L);
    }

    /**
     * Moving the clock one second before each tap spaces taps past the double-tap guard; settle
     * then lets the started work finish.
     */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        settle();
    }

    @Test
    public void withdrawalGoesToTheBoundCardAndLowersTheBalance() throws Exception {
        relogin("13900000007", "123456");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // substring(1) drops the leading currency sign, so "¥100.0" parses as 100.0.
        double before = Double.parseDouble(text(wallet, R.id.tv_wallet_money).substring(1));
        tap(wallet.findViewById(R.id.rl_withdrawals));
        Intent toWithdraw = shadowOf(wallet).getNextStartedActivityForResult().intent;
        WithdrawalsActivity w = follow(toWithdraw);
        // The withdrawal screen preselects the bound card, shown as bank name and last four
        // digits.
        assertEquals("中国建设银行(尾号8135)", text(w, R.id.tv_withdrawals_card));
        assertEquals("钱包余额:¥" + before, text(w, R.id.tv_wallet_balance));
        type(w, R.id.et_withdrawals_money, "99999");
        w.findViewById(R.id.btn_submit_withdrawals).performClick();
        // An amount above the balance is refused before the minimum check.
        assertEquals("钱包余额不足", toast());
        type(w, R.id.et_withdrawals_money, "5");
        w.findViewById(R.id.btn_submit_withdrawals).performClick();
        // Amounts under the minimum are refused locally with the limit in the message.
        assertEquals("提现金额必须大于10.0元", toast());
        type(w, R.id.et_withdrawals_money, "20.505"); // only two decimals are kept
        assertEquals("20.50", text(w, R.id.et_withdrawals_money));
        w.findViewById(R.id.btn_submit_withdrawals).performClick();
        View pad = w.findViewById(android.R.id.content);
        // In Java 8 and later, splitting on "" gives the six single digits, each found by its
        // label on the keypad and tapped.
        for (String k : "123456".split("")) find(pad, k).performClick();
        assertTrue(await(w::isFinishing));
        assertEquals("提现成功", toast());
        // Result code 1 tells the wallet to reload, so it is passed back by hand.
        assertEquals(1, shadowOf(w).getResultCode());
        shadowOf(wallet).receiveResult(toWithdraw, 1, shadowOf(w).getResultIntent());
        // The new balance is the old one minus 20.5 joined as a double; from 100.0 the label reads
        // "¥79.5".
        assertTrue(await(() -> text(wallet, R.id.tv_wallet_money).equals("¥" + (before - 20.5))));

        tap(wallet.findViewById(R.id.tv_mywallet_cross));
        WalletDetailedActivity d = follow(next(wallet));
        View newest = row(d, R.id.lv_wallet_detailed, 0);
        assertEquals("提现", text(newest, R.id.tv_walletdetailed_title));
        // The newest row is first and shows the withdrawal as a negative two-decimal amount, still
        // pending review.
        assertEquals("-20.50", text(newest, R.id.tv_walletdetailed_money));
        assertEquals("审核中", text(newest, R.id.tv_walletdetailed_status));
        String t = "?token=" + sp("chain_token");
        while (api("/chain/wallet/detail" + t).getJSONArray("data").length() < 10) api("/chain/withdraw" + t + "&tradePassword=123456&cardId=2&amount=10");
        WalletDetailedActivity full = open(WalletDetailedActivity.class); // one full page
        ListView lv = full.findViewById(R.id.lv_wallet_detailed);
        lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick(); // the footer loads more
        // The footer's load runs after a delay, so the clock is moved two seconds before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("已经见底啦~_~", toast());
        // An empty next page only shows a toast and keeps the list visible.
        assertEquals(View.VISIBLE, lv.getVisibility());
    }

    @Test
    public void cardIsAddedFromTheBankListShownAndUnbound() throws Exception {
        register("card1234");
        MyBankCardActivity cards = open(MyBankCardActivity.class);
        // A new member sees the empty-state image.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_empty_bankcard).getVisibility());
        cards.findViewById(R.id.tv_bankcard_add).performClick();
        AddBandCardActivity add = follow(shadowOf(cards).getNextStartedActivityForResult().intent);
        type(add, R.id.et_card_name, "王小明");
        type(add, R.id.et_card_number, "6222600260001072444");
        type(add, R.id.et_user_id, "110105199005120028"); // wrong check digit
        add.findViewById(R.id.rl_select_bankcard).performClick();
        BankCardListActivity banks = follow(next(add));
        // The bank list has four entries, and row 1 is chosen.
        assertEquals(4, count(banks, R.id.lv_bank_list));
        row(banks, R.id.lv_bank_list, 1).performClick();
        AddBandCardActivity add2 = follow(next(banks));
        assertEquals("中国建设银行", text(add2, R.id.tv_bank_card));
        assertEquals("6222600260001072444", text(add2, R.id.et_card_number)); // the draft came back
        add2.findViewById(R.id.tv_addcard_button).performClick();
        // The ID number is checked only on submit, after the bank choice.
        assertEquals("身份证号输入错误", toast());
        type(add2, R.id.et_user_id, "110105199005120022");
        add2.findViewById(R.id.tv_addcard_button).performClick();
        assertTrue(await(add2::isFinishing));
        assertEquals("添加成功", toast());
        // The draft card number kept while choosing a bank is cleared once the card is added.
        assertEquals("", sp("card_number"));

        MyBankCardActivity list = open(MyBankCardActivity.class);
        assertEquals(1, count(list, R.id.lv_bankcard));
        View card = row(list, R.id.lv_bankcard, 0);
        // The list masks the number and shows only its last four digits.
        assertEquals("**** **** **** **** 2444", text(card, R.id.tv_bankcard_number));
        card.performClick();
        BankCardDitleActivity detail = follow(next(list));
        assertEquals("中国建设银行", text(detail, R.id.tv_bankcarddetile_bankname));
        assertEquals("王小明", text(detail, R.id.carddetile_name));
        detail.findViewById(R.id.tv_relieve_bankcard).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定"
        assertTrue(await(detail::isFinishing));
        MyBankCardActivity after = open(MyBankCardActivity.class);
        // Unbinding the only card brings the empty-state image back.
        assertEquals(View.VISIBLE, after.findViewById(R.id.iv_empty_bankcard).getVisibility());
    }

    @Test
    public void tradePasswordIsSetChangedAndRecoveredWithTheSmsCode() throws Exception {
        String mobile = register("trade123");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // A new member's wallet starts at ¥0.0.
        assertEquals("¥0.0", text(wallet, R.id.tv_wallet_money));
        tap(wallet.findViewById(R.id.rl_tradeppwd));
        TransactionPwdActivity set = follow(next(wallet)); // none set yet
        type(set, R.id.et_chain_transactionpwd, "112233");
        type(set, R.id.et_chain_transactionnewpwd, "112234");
        set.findViewById(R.id.tv_transactionpwd_submit).performClick();
        // Differing entries are refused locally.
        assertEquals("交易密码和确认密码不一致", toast());
        type(set, R.id.et_chain_transactionnewpwd, "112233");
        set.findViewById(R.id.tv_transactionpwd_submit).performClick();
        assertTrue(await(set::isFinishing));

        tap(wallet.findViewById(R.id.rl_tradeppwd));
        ResetTransactionPwdActivity reset = follow(next(wallet));
        View submit = reset.findViewById(R.id.tv_reset_transactionpwd_submit);
        type(reset, R.id.et_reset_transactionoldpwd, "999999");
        settle();
        assertFalse(submit.hasOnClickListeners()); // wrong old password
        type(reset, R.id.et_reset_transactionoldpwd, "112233");
        // Once the server accepts the old password the submit button gets its listener, so the
        // test waits for it.
        assertTrue(await(submit::hasOnClickListeners));
        type(reset, R.id.et_reset_transactionpwd, "445566");
        type(reset, R.id.et_reset_transactionnewpwd, "445566");
        submit.performClick();
        assertTrue(await(reset::isFinishing));
        assertEquals("交易密码修改成功", toast());
        String token = sp("chain_token");
        // The server confirms the new password directly with its success code.
        assertEquals("000000", api("/chain/tradepwd/verify?token=" + token + "&password=445566").getString("code"));

        reset.findViewById(R.id.tv_forget_transpwd).performClick();
        ForgetTransactionActivity forget = follow(next(reset));
        // The hint ends with the member's mobile number, where the code is sent.
        assertTrue(text(forget, R.id.tv_tishi_number).endsWith(mobile));
        forget.findViewById(R.id.tv_forget_verificationcode).performClick();
        assertTrue(await(() -> server.getSmsCode(mobile) != null));
        String code = server.getSmsCode(mobile);
        // The wrong code is picked so it can never equal the real one: "111111" if the real code
        // is "000000", otherwise "000000".
        type(forget, R.id.et_foget_verificationcode, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.tv_forgetpwd_submit).performClick();
        assertTrue(await(() -> "验证码错误".equals(toast())));
        type(forget, R.id.et_foget_verificationcode, code);
        forget.findViewById(R.id.tv_forgetpwd_submit).performClick();
        assertTrue(await(forget::isFinishing));
        // A correct code leads on to the screen for setting a new trade password.
        assertEquals("TransactionPwdActivity", nextName(forget));
    }
}
