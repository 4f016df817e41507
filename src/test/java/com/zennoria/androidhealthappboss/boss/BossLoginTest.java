/*
 * Tests the boss session from start to finish. The start screens lead into login or into the tab
 * shell, depending on the saved state, and login writes the session into SPUtils. Password reset
 * and password change both hit their wrong-input toasts before they succeed. An expired token
 * makes a screen clear the session and offer relogin. Setup and checks work straight on SPUtils
 * keys, and waits for server answers go through the base class helpers toast, await and next. The
 * password-change test sets the password back at the end, so the shared account stays usable by
 * the other tests.
 */
package com.zennoria.androidhealthappboss.boss;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.FeedBackActivity;
import com.zennoria.androidhealthappboss.activity.ForgetPwdActivity;
import com.zennoria.androidhealthappboss.activity.LoginActivity;
import com.zennoria.androidhealthappboss.activity.MainActivity;
import com.zennoria.androidhealthappboss.activity.ModifyPwdActivity;
import com.zennoria.androidhealthappboss.activity.SplishActivity;
import com.zennoria.androidhealthappboss.activity.WelcomeActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainShopLActivity;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Boss session: start flow into the boss side, login, forgotten and changed password, session expiry. */
public class BossLoginTest extends BossBase {
    @Test
    public void startFlowReachesTheBossSide() {
        // With isFirst false, the welcome screen goes to MainStartActivity once its delay runs
        // out.
        SPUtils.putBoolean(app(), "isFirst", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moves the main looper ahead by three seconds, so the welcome timer fires without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainStartActivity.class.getName(), next(welcome));
        // By this point the welcome screen has stored non-empty device info.
        assertFalse(SPUtils.getString(app(), "DeviceInfo", "").isEmpty());
        // back on the welcome screen goes to the login screen, and the 3 s timer then opens nothing
        WelcomeActivity left = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        left.onBackPressed();
        assertEquals(ChainLoginActivity.class.getName(), next(left));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A null result means the timer started nothing after back was pressed.
        assertNull(next(left));

        SplishActivity splish = Robolectric.buildActivity(SplishActivity.class).setup().get();
        View button = splish.findViewById(R.id.splish_bt);
        // The splash button stays hidden until the last page is reached.
        assertEquals(View.GONE, button.getVisibility());
        ViewPager vp = splish.findViewById(R.id.splish_vp);
        // Jumps straight to the last page of the pager, and the button is then shown.
        vp.setCurrentItem(vp.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, button.getVisibility());
        splish.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(splish));

        ChainShopLActivity shopL = Robolectric.buildActivity(ChainShopLActivity.class).setup().get();
        // Without a session, back on this screen leads to LoginActivity. After bossLogin, the same
        // button leads to MainActivity.
        shopL.findViewById(R.id.rl_boss_back).performClick();
        assertEquals(LoginActivity.class.getName(), next(shopL));
        bossLogin("13800000002", "123456");
        shopL.findViewById(R.id.rl_boss_back).performClick();
        assertEquals(MainActivity.class.getName(), next(shopL));
    }

    @Test
    public void loginStoresTheSessionAndOpensTheTabs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With only the mobile filled in, the empty-field toast appears at once, so the test reads
        // it directly with no wait.
        type(login, R.id.actv_login_mobile, "13800000001");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_pass, "000000");
        login.findViewById(R.id.bt_login).performClick();
        // The wrong password is rejected by the server, so the test waits for that toast. isLogin
        // then stays unset, which the false default confirms.
        assertTrue(toast("账号或密码错误"));
        assertFalse(SPUtils.getBoolean(app(), "isLogin", false));

        type(login, R.id.et_login_pass, "123456");
        login.findViewById(R.id.bt_login).performClick();
        // The login answer arrives asynchronously, so the test waits for the activity to finish
        // before it reads the started intent.
        assertTrue(await(() -> login.isFinishing()));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A return_main of 0 sends the boss to the home tab.
        assertEquals(0, main.getIntExtra("return_main", -1));
        assertTrue(SPUtils.getBoolean(app(), "isLogin", false));
        assertFalse(SPUtils.getString(app(), "token", "").isEmpty());
        assertEquals("王总", SPUtils.getString(app(), "userName", ""));
        // hasMultiShop "1" is stored for this account, which is the three-shop account used
        // elsewhere.
        assertEquals("1", SPUtils.getString(app(), "hasMultiShop", ""));

        // the next visit offers the saved mobile and password
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.actv_login_mobile)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_login_pass)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // Adds the remainder of nanoTime divided by 100000 to the password, so each run sets a new
        // password between "new0" and "new99999".
        String mobile = "13800000003", pw = "new" + (System.nanoTime() % 100000);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_telephone_number, mobile);
        forget.findViewById(R.id.btn_sendcode).performClick();
        assertTrue(toast("验证码已发送请注意查收"));
        // Takes the code the base class's server recorded for this mobile after the send request.
        String code = server.getSmsCode(mobile);
        assertNotNull(code);
        type(forget, R.id.et_verification_code, code);
        type(forget, R.id.et_newpwd_find, pw);
        // The mismatched confirmation is caught before any request is sent, so its toast is read
        // at once.
        type(forget, R.id.et_confirmpwd_find, pw + "x");
        forget.findViewById(R.id.btn_forget_submit).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_confirmpwd_find, pw);
        // Picks a code that surely differs from the real one. It uses "111111" only when the real
        // code is "000000".
        type(forget, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.btn_forget_submit).performClick();
        assertTrue(toast("验证码错误"));
        type(forget, R.id.et_verification_code, code);
        forget.findViewById(R.id.btn_forget_submit).performClick();
        assertTrue(toast("密码重置成功"));
        // A successful reset returns to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(forget));

        // Logging in with the new password proves that the server stored it.
        bossLogin(mobile, pw);
        assertEquals("赵经理", SPUtils.getString(app(), "userName", ""));
    }

    @Test
    public void passwordChangeSendsTheBossBackToLogin() {
        // Changes the password and then changes it back, so the account ends with the password it
        // started with.
        change("123456", "654321");
        change("654321", "123456");
    }

    private void change(String old, String pw) {
        // Removes the token first, so a non-empty token after bossLogin can only come from this
        // login.
        SPUtils.remove(app(), "token");
        bossLogin("13800000004", old);
        assertFalse(token().isEmpty());
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // The old password starts out wrong, but the mismatch between the confirmation and the new
        // password is caught locally and comes first.
        type(modify, R.id.et_oldpwd, "999999");
        type(modify, R.id.et_newpwd, pw);
        type(modify, R.id.et_newspwd, pw + "1");
        modify.findViewById(R.id.btn_modify_submit).performClick();
        assertEquals("确认密码和新密码不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_newspwd, pw);
        modify.findViewById(R.id.btn_modify_submit).performClick();
        // Once the confirmation matches, the server checks the old password and refuses it with a
        // toast.
        assertTrue(toast("原密码输入不正确"));
        type(modify, R.id.et_oldpwd, old);
        modify.findViewById(R.id.btn_modify_submit).performClick();
        assertTrue(toast("密码修改成功"));
        // A successful change clears save_password, and the true default shows that the false
        // value was actually written.
        assertFalse(SPUtils.getBoolean(app(), "save_password", true));
        Intent login = shadowOf(modify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(modify.isFinishing());
    }

    @Test
    public void expiredSessionOffersReloginAndDropsTheToken() {
        // Fakes a logged-in state with a token the server will not accept.
        SPUtils.putBoolean(app(), "isLogin", true);
        SPUtils.putString(app(), "token", "expired-token");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(feedback, R.id.et_feedback, "hello");
        feedback.findViewById(R.id.bt_feedback).performClick();
        // The feedback request's answer shows the expiry popup, so the test waits until one
        // exists.
        assertTrue(await(() -> latestPop() != null));
        PopupWindow pop = latestPop();
        assertTrue(pop.isShowing());
        // By the time the popup shows, the token and isLogin have already been cleared.
        assertEquals("", SPUtils.getString(app(), "token", ""));
        assertFalse(SPUtils.getBoolean(app(), "isLogin", false));
        pop.getContentView().findViewById(R.id.tv_notifyexit_relogin).performClick();
        assertFalse(pop.isShowing());
        Intent login = shadowOf(feedback).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The relogin choice closes the popup and opens LoginActivity with backFrom 0.
        assertEquals(0, login.getIntExtra("backFrom", -1));

        // the other choice closes every screen and forgets the saved password
        SPUtils.putString(app(), "token", "expired-token");
        // Sets save_password to true first, so that clearing it can be seen.
        SPUtils.putBoolean(app(), "save_password", true);
        feedback.findViewById(R.id.bt_feedback).performClick();
        // Waits for a new popup instance, since the first one is still returned by latestPop.
        assertTrue(await(() -> latestPop() != pop));
        latestPop().getContentView().findViewById(R.id.tv_notifyexit_return).performClick();
        assertFalse(SPUtils.getBoolean(app(), "save_password", true));
        assertTrue(feedback.isFinishing());
    }
}
