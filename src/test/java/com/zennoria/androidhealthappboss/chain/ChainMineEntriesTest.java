/*
 * Drives four entry screens under Mine through Robolectric, using the helpers and server inherited
 * from ChainBase: sharing, the inviter binding, offline courses and the shop entry. Each test
 * opens an activity, clicks its views, then checks the next started intent, toasts, shared
 * preferences or the server's own answer fetched through api(...). Tests that need a member call
 * relogin or register first, and the token they leave in preferences is what later api calls send.
 * The shop test instead sets the isLogin flag by hand before each click, so its two branches run
 * against the same open activity.
 */
package com.zennoria.androidhealthappboss.chain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainCheckPleaseUser;
import com.zennoria.androidhealthappboss.activity.chain.ChainLineCourseActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainShareActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainShopLActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChangePleasePeople;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.fragment.chain.ChainMineFragmemnt;
import com.zennoria.androidhealthappboss.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share, inviter, offline courses, shop entry. */
public class ChainMineEntriesTest extends ChainBase {
    @Test
    public void shareShowsTheInviteCodeAndCountsTimelineShares() throws Exception {
        relogin("13900000001", "123456");
        String token = sp("chain_token");
        // The server's share counter is read before any click so the later check compares against
        // this member's own starting value, not a fixed number.
        long before = api("/chain/share/count?token=" + token).getJSONObject("data").getLong("shareCount");
        ChainShareActivity a = open(ChainShareActivity.class);
        assertEquals("邀请码为：HC0001", text(a, R.id.tv_request_code));
        a.findViewById(R.id.tv_friend_share).performClick();
        Intent answer = next(a);
        // The greedy pattern strips everything up to the last dot, so a short class name such as
        // ".wxapi.WXEntryActivity" becomes "WXEntryActivity" whatever package the activity sits
        // in.
        assertEquals("WXEntryActivity", answer.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The share click stores a flag of 1 under WXSHARE_KEY before the entry activity runs,
        // which is how the timeline share is told apart here.
        assertEquals(1, SPUtils.getInt(a, "WXSHARE_KEY", 0));
        // Starting the entry activity by hand is what delivers the share result; the activity
        // closes itself at once, and settle lets its server call finish before the count is read.
        Activity entry = follow(answer);
        assertTrue(entry.isFinishing());
        settle();
        assertEquals(before + 2, api("/chain/share/count?token=" + token).getJSONObject("data").getLong("shareCount"));
        a.findViewById(R.id.tv_qq_share).performClick();
        // The QQ share reports through a toast rather than a started activity, so the test polls
        // for the toast text.
        assertTrue(await(() -> "分享成功".equals(toast())));
    }

    @Test
    public void inviterIsShownAndChangedByCodeOrScan() throws Exception {
        relogin("13900000004", "123456"); // the QR on HC0004's share screen, read as a scanner would
        // The QR image may be drawn after the screen opens, so the test waits until the ImageView
        // holds a BitmapDrawable before reading pixels.
        ImageView qr = open(ChainShareActivity.class).findViewById(R.id.iv_two_code);
        assertTrue(await(() -> qr.getDrawable() instanceof BitmapDrawable));
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The bitmap's ARGB pixels become a luminance source, the hybrid binarizer turns it black
        // and white, and MultiFormatReader returns the encoded text, as a phone scanner would.
        String scanned = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        register("inv12345"); // invited by HC0002
        ChainCheckPleaseUser check = open(ChainCheckPleaseUser.class);
        // A fresh member shows the code of the inviter it registered under.
        assertEquals("您已经绑定邀请码：HC0002", text(check, R.id.tv_invitationed));
        check.findViewById(R.id.tv_reset_transactionpwd_submit).performClick();
        ChangePleasePeople change = follow(next(check));
        change.findViewById(R.id.tv_invitation_check).performClick();
        // An empty code field is refused locally, so the toast is already there without waiting.
        assertEquals("验证码输入不能为空", toast());
        type(change, R.id.et_invitation_code, sp("chain_inviteCode"));
        change.findViewById(R.id.tv_invitation_check).performClick();
        // Typing the member's own code, taken from preferences, is rejected by the server, hence
        // the wait for the toast.
        assertTrue(await(() -> "不能填写自己或下级的邀请码".equals(toast())));
        change.findViewById(R.id.iv_saoyisao).performClick();
        Intent scan = shadowOf(change).getNextStartedActivityForResult().intent;
        // The scan screen's answer is fed back under the "result" extra; the screen turns the
        // scanned text into the bare code HC0004 in the input field.
        shadowOf(change).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", scanned));
        assertEquals("HC0004", text(change, R.id.et_invitation_code));
        change.findViewById(R.id.tv_invitation_check).performClick();
        assertTrue(await(change::isFinishing));
        assertEquals("更换成功", toast());
        MainStartActivity main = follow(next(change));
        // After a successful change the main screen opens with the Mine fragment first in its
        // fragment list.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof ChainMineFragmemnt);
        assertEquals("您已经绑定邀请码：HC0004", text(open(ChainCheckPleaseUser.class), R.id.tv_invitationed));
    }

    @Test
    public void offlineCoursesSwitchTabsAndOpenOrders() {
        ChainLineCourseActivity a = open(ChainLineCourseActivity.class);
        a.findViewById(R.id.tv_loadcomplet).performClick();
        // Tapping that label moves the pager from page 0 to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_course_viewPager)).getCurrentItem());
        a.findViewById(R.id.tv_order_history).performClick();
        assertEquals("OrderHistoryListActivity", nextName(a));
    }

    @Test
    public void shopEntryOpensBossLoginOrBossHome() {
        // The shop entry reads the isLogin flag, not chain_isLogin, so the test writes that key
        // directly.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", false);
        ChainShopLActivity a = open(ChainShopLActivity.class);
        a.findViewById(R.id.rl_boss_back).performClick();
        assertEquals("LoginActivity", nextName(a));
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        a.findViewById(R.id.rl_boss_back).performClick();
        Intent home = next(a);
        assertEquals("MainActivity", home.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, home.getIntExtra("return_main", -1));
    }
}
