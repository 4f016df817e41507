/*
 * Exercises the chain member entry flows: login with its checks and stored session, back
 * navigation that reopens the main screen on a given tab, registration with the SMS code read from
 * the stub server, the agreement page and password reset. The private login helper fills both
 * fields on a new login screen, taps the button and settles, so callers read the latest toast and
 * started intent. Several tests show that a password works by calling relogin and checking that
 * chain_token changed, which needs a login the server accepted.
 */
package com.zennoria.androidhealthappboss.chain;

import android.content.Intent;
import android.view.View;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainForgetPwdActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainRegisterActivity;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.UserAgreementActivity;
import com.zennoria.androidhealthappboss.fragment.chain.ChainHomeFragmemnt;
import com.zennoria.androidhealthappboss.fragment.chain.ChainMineFragmemnt;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Login, register, agreement, forgotten password; the tab the login screen returns to. */
public class ChainLoginTest extends ChainBase {
    /**
     * Returns the screen so callers can see which activity it started; settle lets the login
     * request finish first.
     */
    private static ChainLoginActivity login(String mobile, String pw) {
        ChainLoginActivity a = open(ChainLoginActivity.class);
        type(a, R.id.et_chain_loginusername, mobile);
        type(a, R.id.et_chain_loginpwd, pw);
        a.findViewById(R.id.tv_login_button).performClick();
        settle();
        return a;
    }

    @Test
    public void loginStoresTheSessionAndOpensTheHomeScreen() {
        // An empty password is rejected with the empty-fields toast.
        login("13900000003", "");
        assertEquals("账号或密码不能为空", toast());
        ChainLoginActivity bad = login("13900000003", "1234567");
        assertEquals("账号或密码错误", toast());
        // A wrong password starts no activity.
        assertEquals(null, next(bad));
        ChainLoginActivity ok = login("13900000003", "123456");
        assertEquals("MainStartActivity", nextName(ok));
        assertFalse(sp("chain_token").isEmpty());
        assertTrue(SPUtils.getBoolean(ok, "chain_isLogin", false));
        // The stored password is the MD5 of the plain text, not the plain text itself.
        assertEquals(StringUtils.getMD5Str("123456"), sp("chain_password"));
        assertEquals("用户0003", sp("chain_name")); // the server has no name for this member
        assertEquals("女", sp("chain_gender"));
        assertEquals("HC0003", sp("chain_inviteCode"));
        // the next visit fills in both fields
        ChainLoginActivity again = open(ChainLoginActivity.class);
        assertEquals("13900000003", text(again, R.id.et_chain_loginusername));
        assertEquals("123456", text(again, R.id.et_chain_loginpwd));
    }

    @Test
    public void backFromLoginWithoutFromShowsTheHomeTab() throws Exception {
        // With no fragmeng_from extra, back starts the main screen with tab 1, whose first
        // fragment is home.
        ChainLoginActivity a = open(ChainLoginActivity.class);
        a.onBackPressed();
        Intent back = next(a);
        assertEquals(1, back.getIntExtra("fragmeng_from", -1));
        MainStartActivity main = follow(back);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof ChainHomeFragmemnt);
    }

    @Test
    public void loginOpenedFromTheMineTabReturnsToTheMineTab() throws Exception {
        // Forcing logged-out makes the mine header tap go to login; the main screen was opened on
        // tab 4, and back from login returns there with the mine tab text in the selected color.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "chain_isLogin", false);
        MainStartActivity main = open(MainStartActivity.class, new Intent().putExtra("fragmeng_from", 4));
        main.findViewById(R.id.mine_head).performClick();
        Intent toLogin = next(main);
        ChainLoginActivity a = follow(toLogin);
        a.findViewById(R.id.iv_login_back).performClick();
        MainStartActivity back = follow(next(a));
        assertTrue(back.getSupportFragmentManager().getFragments().get(0) instanceof ChainMineFragmemnt);
        assertEquals(back.getResources().getColor(R.color.main), ((android.widget.TextView) back.findViewById(R.id.tv_mine_tab)).getCurrentTextColor());
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewMemberIn() {
        ChainRegisterActivity taken = open(ChainRegisterActivity.class);
        // A number that is already registered is rejected as soon as it is typed, and the
        // send-code button stays unclickable.
        type(taken, R.id.et_chain_registerusername, "13900000001");
        settle();
        assertEquals("该手机号已注册", toast());
        assertFalse(taken.findViewById(R.id.tv_getverification).isClickable());

        String mobile = freshMobile();
        ChainRegisterActivity reg = open(ChainRegisterActivity.class);
        type(reg, R.id.et_chain_registerusername, mobile);
        // The code button gets its listener only after the number check passes, so the test waits
        // for it.
        assertTrue(await(() -> reg.findViewById(R.id.tv_getverification).hasOnClickListeners()));
        reg.findViewById(R.id.tv_getverification).performClick();
        assertTrue(await(() -> server.getSmsCode(mobile) != null));
        assertTrue(await(() -> reg.findViewById(R.id.tv_register_button).hasOnClickListeners()));
        type(reg, R.id.et_chain_registerpwd, "abc12345");
        // Picks a code sure to differ from the one sent: 000000, or 111111 when 000000 was the one
        // sent.
        type(reg, R.id.et_chain_verification, "000000".equals(server.getSmsCode(mobile)) ? "111111" : "000000");
        type(reg, R.id.et_chain_registercode, "HC0002");
        reg.findViewById(R.id.tv_register_button).performClick();
        settle();
        assertEquals("验证码错误", toast());
        type(reg, R.id.et_chain_verification, server.getSmsCode(mobile));
        reg.findViewById(R.id.tv_register_button).performClick();
        assertTrue(await(() -> mobile.equals(sp("chain_mobile"))));
        assertEquals("MainStartActivity", nextName(reg));
        // The default name is the prefix plus the number from index 7 on; freshMobile makes 11
        // digits, so 13612340005 gives 0005.
        assertEquals("用户" + mobile.substring(7), sp("chain_name"));
        // the password sent in plain text at registration is the one the MD5 login form matches
        String token = sp("chain_token");
        // relogin drops the stored token, so a different token can only come from a new login.
        relogin(mobile, "abc12345");
        assertNotEquals(token, sp("chain_token"));
    }

    @Test
    public void agreementShowsTheServerText() {
        ChainRegisterActivity reg = open(ChainRegisterActivity.class);
        reg.findViewById(R.id.tv_user_agreenment).performClick();
        // The agreement link's started intent is opened directly to read the server text.
        UserAgreementActivity a = open(UserAgreementActivity.class, next(reg));
        assertTrue(text(a, R.id.tv_agreenment_content).startsWith("用户协议"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndResendComesBack() throws Exception {
        String mobile = register("first123");
        ChainLoginActivity login = open(ChainLoginActivity.class);
        login.findViewById(R.id.login_gorget_pwd).performClick();
        ChainForgetPwdActivity a = follow(next(login));
        // A fresh unregistered number gets the not-registered toast.
        type(a, R.id.et_chain_forgetusername, freshMobile());
        settle();
        assertEquals("该手机号未注册请申请注册", toast());
        type(a, R.id.et_chain_forgetusername, mobile);
        View send = a.findViewById(R.id.tv_forget_getverification);
        assertTrue(await(send::hasOnClickListeners));
        send.performClick();
        ReflectionHelpers.setField(a, "i", 1); // the last second of the 60 s countdown
        assertTrue(await(() -> "重新发送".equals(text(a, R.id.tv_forget_getverification))));
        // After the countdown ends, the button can be clicked again to resend.
        assertTrue(send.isClickable());
        String code = server.getSmsCode(mobile);
        type(a, R.id.et_chain_forget_verification, code);
        type(a, R.id.et_chain_forgetpwd, "second123");
        type(a, R.id.et_chain_forgetpwd_repeat, "second124");
        a.findViewById(R.id.tv_forget_submit).performClick();
        // A repeat that differs from the new password is refused with a toast before any reset.
        assertEquals("确认密码与新密码输入不一致", toast());
        type(a, R.id.et_chain_forgetpwd_repeat, "second123");
        a.findViewById(R.id.tv_forget_submit).performClick();
        assertTrue(await(() -> "密码重置成功，请重新登录".equals(toast())));
        assertEquals("ChainLoginActivity", nextName(a));
        // The old password no longer works, while the new one yields a new token.
        login(mobile, "first123");
        assertEquals("账号或密码错误", toast());
        String token = sp("chain_token");
        relogin(mobile, "second123");
        assertNotEquals(token, sp("chain_token"));
    }
}
