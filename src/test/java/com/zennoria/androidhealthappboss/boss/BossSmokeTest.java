package com.zennoria.androidhealthappboss.boss;

import android.app.Activity;
import android.content.Intent;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.activity.*;
import com.zennoria.androidhealthappboss.activity.chain.ChainShopLActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BossSmokeTest extends AppTest {
    Intent i(Class<?> c) { return new Intent(RuntimeEnvironment.getApplication(), c); }

    void open(Intent in, StringBuilder sb) {
        try {
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(in.getComponent().getClassName()), in).setup().get();
            settle();
            sb.append("OK ").append(in.getComponent().getShortClassName()).append('\n');
        } catch (Throwable t) {
            java.io.StringWriter w = new java.io.StringWriter();
            t.printStackTrace(new java.io.PrintWriter(w));
            String s = w.toString();
            sb.append("FAIL ").append(in.getComponent().getShortClassName()).append(": ").append(s, 0, Math.min(3000, s.length())).append('\n');
        }
    }

    @Test
    public void openAll() {
        bossLogin("13800000001", "123456");
        StringBuilder sb = new StringBuilder();
        open(i(MainActivity.class).putExtra("return_main", 0), sb);
        open(i(MainActivity.class).putExtra("return_main", 1), sb);
        open(i(MainActivity.class).putExtra("return_main", 2), sb);
        open(i(HomeActivity.class).putExtra("date_range", 2), sb);
        open(i(CheckBranchShopActivity.class).putExtra("branch", 0), sb);
        open(i(AnalyseActivity.class), sb);
        open(i(EnsureMoneyActivity.class), sb);
        open(i(CrossShopDetailActivity.class).putExtra("chock_time", "2026-12"), sb);
        open(i(CustomerFileListActivity.class).putExtra("shopId", 1L), sb);
        open(i(FileDetailActivity.class).putExtra("userId", Long.valueOf(1)).putExtra("mobile", "13910000001").putExtra("shopId", "1"), sb);
        open(i(FDAnysizeActivity.class).putExtra("userId", "1").putExtra("shopId", "1"), sb);
        open(i(FDConsumeActivity.class).putExtra("userId", "1").putExtra("shopId", "1"), sb);
        open(i(PersonnelSeeActivity.class), sb);
        open(i(ProjectSeeActivity.class).putExtra("shopId", 1L), sb);
        open(i(StaffMailListActivity.class).putExtra("shopId", 1L), sb);
        open(i(MessageListActivity.class), sb);
        open(i(FeedBackActivity.class), sb);
        open(i(AboutusActivity.class), sb);
        open(i(ModifyPwdActivity.class), sb);
        open(i(ForgetPwdActivity.class), sb);
        open(i(SplishActivity.class), sb);
        open(i(ChainShopLActivity.class), sb);
        bossLogin("13800000002", "123456");
        open(i(MainActivity.class).putExtra("return_main", 0), sb);
        System.out.println("SMOKE\n" + sb);
    }
}
