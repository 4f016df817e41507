package com.zennoria.androidhealthappboss.chain;

import android.app.Activity;
import android.content.Intent;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.activity.chain.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class ChainOpenScratchTest extends AppTest {
    @SuppressWarnings("unchecked")
    @Test
    public void opensAll() {
        chainLogin("13900000001", "123456");
        Object[][] all = {
                {ChainLoginActivity.class, null}, {ChainRegisterActivity.class, null}, {UserAgreementActivity.class, null},
                {ChainForgetPwdActivity.class, null}, {ChangePwdActivity.class, null}, {MineSettingActivity.class, null},
                {ChainAboutMineActivity.class, null}, {ChainFeedBackActivity.class, null}, {ChainProblemHelpActivity.class, null},
                {ProblemDitleActivity.class, new Intent().putExtra("id", "1")}, {ChainMineProblemHelpActivity.class, null},
                {ChainMessageActivity.class, null}, {ChainMessageDitleActivity.class, new Intent().putExtra("id", 1).putExtra("messageTitle", "通知")},
                {ChainMyTeamActivity.class, null}, {ChainTeamRecordActivity.class, null}, {ChainPayHistoryActivity.class, null},
                {ChainShareActivity.class, null}, {ChainCheckPleaseUser.class, null}, {ChangePleasePeople.class, null},
                {SettingPersionMessageActivity.class, null}, {UpdateUsernameActivity.class, new Intent().putExtra("userName", "小美")},
                {MyWalletActivity.class, null}, {WalletDetailedActivity.class, null}, {MyBankCardActivity.class, null},
                {BankCardDitleActivity.class, new Intent().putExtra("id", 1)}, {AddBandCardActivity.class, null},
                {BankCardListActivity.class, null}, {WithdrawalsActivity.class, null}, {TransactionPwdActivity.class, null},
                {ResetTransactionPwdActivity.class, null}, {ForgetTransactionActivity.class, null}, {ChainShopLActivity.class, null},
                {ChainLineCourseActivity.class, null}};
        List<String> bad = new ArrayList<>();
        for (Object[] a : all) {
            Class<? extends Activity> c = (Class<? extends Activity>) a[0];
            Intent i = a[1] == null ? new Intent() : (Intent) a[1];
            i.setClass(RuntimeEnvironment.getApplication(), c);
            try {
                Robolectric.buildActivity(c, i).setup();
                settle();
            } catch (Throwable t) {
                bad.add(c.getSimpleName() + ": " + t);
                t.printStackTrace();
            }
        }
        assertTrue(bad.toString(), bad.isEmpty());
    }
}
