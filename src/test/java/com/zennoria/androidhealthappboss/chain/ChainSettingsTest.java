/*
 * Covers the settings, about, feedback and exit flows and how the app reacts when the server ends
 * a session. Tests that touch the server log in or register first, then compare the app's
 * preferences and started intents with the codes the server gives for the same token through
 * api(...). The expired-session test relies on order: the home screen is opened before the token
 * is invalidated elsewhere, so a later feed request from that screen meets the expired session.
 * Popups and dialogs are read through the helpers or ShadowDialog after each click because each
 * click may replace the one shown.
 */
package com.zennoria.androidhealthappboss.chain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainAboutMineActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainFeedBackActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChangePwdActivity;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.MineSettingActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Call popup, change password, settings, about, feedback, session expired, exit. */
public class ChainSettingsTest extends ChainBase {
    @Test
    public void changePasswordChecksTheOldOneAndSendsBackToLogin() {
        String mobile = register("old12345");
        MineSettingActivity set = open(MineSettingActivity.class);
        set.findViewById(R.id.rl_changepwd_setting).performClick();
        // The password screen is opened from the intent the settings screen started, so it gets
        // the same extras a real tap would give.
        ChangePwdActivity a = open(ChangePwdActivity.class, next(set));
        type(a, R.id.et_chain_oldpwd, "wrong123");
        type(a, R.id.et_chain_newpwd, "new12345");
        type(a, R.id.et_chain_confirmpwd, "new12345");
        a.findViewById(R.id.tv_confirm_submit).performClick();
        // The wrong old password is only known after a server round trip, so the test polls for
        // the toast.
        assertTrue(await(() -> "原密码输入不正确".equals(toast())));
        type(a, R.id.et_chain_oldpwd, "old12345");
        a.findViewById(R.id.tv_confirm_submit).performClick();
        assertTrue(await(a::isFinishing));
        assertEquals("ChainLoginActivity", nextName(a));
        // The default true means this passes only if false was actually stored, not merely absent.
        assertFalse(SPUtils.getBoolean(a, "chain_isLogin", true));
        String token = sp("chain_token");
        relogin(mobile, "new12345");
        // A login with the new password yields a different token, showing the change reached the
        // server.
        assertFalse(token.equals(sp("chain_token")));
    }

    @Test
    public void logoutClosesTheServerSession() throws Exception {
        relogin("13900000004", "123456");
        String token = sp("chain_token");
        // "000000" is the server's success code; after logout the same token gets "000101"
        // instead.
        assertEquals("000000", api("/chain/wallet?token=" + token).getString("code"));
        MineSettingActivity a = open(MineSettingActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_outlogin_button).getVisibility());
        a.findViewById(R.id.tv_outlogin_button).performClick();
        settle();
        assertEquals("000101", api("/chain/wallet?token=" + token).getString("code"));
        // Logout also empties the token kept in preferences.
        assertEquals("", sp("chain_token"));
        assertEquals(4, next(a).getIntExtra("from", 0)); // back from login lands on the Mine tab
    }

    @Test
    public void versionCheckOffersTheNewerVersionAndCacheIsCleared() throws Exception {
        File dir = new File(Constant.cachepath);
        // A 64 KiB file is written into the cache folder so clearing has something to delete and
        // the size label has a nonzero value to reset.
        dir.mkdirs();
        File junk = new File(dir, "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[64 * 1024]);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MineSettingActivity a = open(MineSettingActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_checkupdata_icon).getVisibility()); // server has 1.1.0
        a.findViewById(R.id.rl_check_updata).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog));
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(find(d.getWindow().getDecorView(), "发现新版本:1.1.0是否更新") != null);
        // Accepting the update leads to an intent whose MIME type is an Android package, which the
        // test waits for since the download runs first.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> {
            Intent i = next(a);
            return i != null && "application/vnd.android.package-archive".equals(i.getType());
        }));
        a.findViewById(R.id.rl_cleancache_setting).performClick();
        ShadowDialog.getLatestDialog().dismiss(); // the progress box; back closes it before its 4 s
        assertFalse(junk.exists());
        // After clearing, the folder is empty and the label shows a size of 0.00.
        assertEquals("清除缓存(0.00)", text(a, R.id.tv_clear_cache));
    }

    @Test
    public void aboutShowsTheVersionCallsServiceAndAsksForLoginBeforeFeedback() {
        // Logged out, the feedback row only shows a login prompt instead of starting a screen.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "chain_isLogin", false);
        ChainAboutMineActivity a = open(ChainAboutMineActivity.class);
        assertEquals("V1.0", text(a, R.id.tv_version_code));
        a.findViewById(R.id.rl_myopinion).performClick();
        assertEquals("请先登录", toast());
        a.findViewById(R.id.rl_know369).performClick();
        assertEquals("ChainProblemHelpActivity", nextName(a));
        a.findViewById(R.id.tv_service_phone).performClick();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        String number = a.getString(R.string.service_phonenumber);
        // The popup shows the same number as the string resource, and the call intent uses it as a
        // tel: URI.
        assertEquals(number, text(pop.getContentView(), R.id.tv_tel_info));
        pop.getContentView().findViewById(R.id.tv_tel_confim).performClick();
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
        // Confirming the call also dismisses the popup.
        assertFalse(pop.isShowing());
    }

    @Test
    public void feedbackIsSentAndANetworkFailureIsNotReportedAsSent() {
        relogin("13900000004", "123456");
        ChainFeedBackActivity a = open(ChainFeedBackActivity.class);
        View send = a.findViewById(R.id.bt_feedback_chain);
        assertFalse(send.hasOnClickListeners()); // nothing typed yet
        type(a, R.id.et_feedback_chain, "视频希望能倍速播放");
        // Inside offline the send fails; the test waits for a toast while the screen stays open,
        // then lets pending work settle before leaving the offline block.
        offline(() -> {
            send.performClick();
            await(() -> toast() != null && !a.isFinishing());
            settle();
        });
        assertEquals("网络连接错误", toast());
        // A failed send keeps the screen open so the text can be sent again; the retry below
        // succeeds once back online.
        assertFalse(a.isFinishing());
        send.performClick();
        assertTrue(await(a::isFinishing));
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    @Test
    public void expiredSessionOffersLoginAgain() throws Exception {
        // The original token is kept so it can be put back after the app clears it.
        String mobile = register("exp12345"), old = sp("chain_token");
        MainStartActivity home = open(MainStartActivity.class); // the home feed loads
        // Logging in through the api directly gives the server a new session, which ends the one
        // the app holds.
        api("/chain/login?mobile=" + mobile + "&password=exp12345"); // the member logs in on another phone
        ChainFeedBackActivity a = open(ChainFeedBackActivity.class);
        type(a, R.id.et_feedback_chain, "hello");
        a.findViewById(R.id.bt_feedback_chain).performClick();
        assertTrue(await(() -> popup() != null && popup().isShowing()));
        // The expired answer clears the login flag and the stored token before the relogin popup
        // is used.
        assertFalse(SPUtils.getBoolean(a, "chain_isLogin", false));
        assertEquals("", sp("chain_token"));
        popup().getContentView().findViewById(R.id.tv_notifyexit_relogin).performClick();
        assertEquals("ChainLoginActivity", nextName(a));
        assertTrue(a.isFinishing());
        // The cleared token is put back so the home screen's next request sends the stale one and
        // meets the same expiry.
        SPUtils.putString(a, "chain_token", old);
        ScrollView feed = home.findViewById(R.id.scrollview);
        feed.scrollTo(0, feed.getChildAt(0).getHeight()); // the end of the feed asks for more
        assertTrue(await(() -> popup().isShowing()));
        PopupWindow more = popup();
        // The popup cleared the token again, so it is restored once more before reopening the home
        // screen.
        SPUtils.putString(a, "chain_token", old);
        open(MainStartActivity.class); // the first load
        // Reopening the home screen shows a new popup, separate from the one the feed's request
        // raised.
        assertTrue(popup() != more && popup().isShowing());
        assertTrue(sp("json_home_data").contains("videoList")); // the feed is kept for offline use
    }

    @Test
    public void exitPopClosesEveryScreen() {
        MainStartActivity main = open(MainStartActivity.class);
        ChainAboutMineActivity about = open(ChainAboutMineActivity.class);
        // The first back press on the main screen shows the exit popup; cancel hides it and the
        // screen stays.
        main.onBackPressed();
        PopupWindow pop = popup();
        pop.getContentView().findViewById(R.id.tv_exit_cancel).performClick();
        assertFalse(pop.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        popup().getContentView().findViewById(R.id.tv_exit_confirm).performClick();
        assertTrue(main.isFinishing());
        // Confirming exit finishes every open screen, including the about screen opened on top.
        assertTrue(about.isFinishing());
    }
}
