package com.zennoria.androidhealthappboss.boss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.util.SPUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the boss tests. */
abstract class BossBase extends AppTest {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String token() {
        return SPUtils.getString(app(), "token", "");
    }

    /** Logs the boss in through the login screen and forgets the screens that login opened. */
    static void login(String mobile) {
        SPUtils.remove(app(), "token");
        bossLogin(mobile, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static android.widget.PopupWindow latestPop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Ends the session as the boss's login elsewhere would; the app keeps the old token. */
    static void expireSession(String mobile) {
        String old = token();
        login(mobile);
        SPUtils.putString(app(), "token", old);
    }

    /** Whether the session-expired pop shows. */
    static boolean expiredPop() {
        return await(() -> latestPop() != null && latestPop().isShowing()
                && latestPop().getContentView().findViewById(R.id.tv_notifyexit_relogin) != null);
    }

    /** Waits out the 2 s the lists wait after a pull. */
    static void afterPull() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Class name of the next screen the activity started, or null. */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static boolean toast(String text) {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean awaitText(Activity a, int id, String want) {
        return await(() -> want.equals(text(a, id)));
    }

    /** Asks the stub server directly (POST when params are given), to compare with what a screen shows. */
    static JSONObject api(String path, String... params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            if (params.length > 0) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < params.length; i += 2) {
                    b.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(b.toString().getBytes("UTF-8"));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
