package com.zennoria.androidhealthappboss;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.zennoria.androidhealthappboss.activity.LoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: one stub server per Robolectric sandbox, the app's address setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Server server;
    private static final AtomicInteger requestsInFlight = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = Server.start(0, 0);
            System.setProperty("app.server", server.getBaseUrl());
        }
        // read when a chat opens, so set again for each class: a sandbox of another graphics mode has its own server
        System.setProperty("app.chat", "localhost:" + server.getChatPort());
    }

    /** Counts the app's Volley requests that have not yet delivered their answer. */
    @Before
    public void countRequests() {
        requestsInFlight.set(0);
        MyApp.getInstance().getQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requestsInFlight.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                requestsInFlight.decrementAndGet();
            }
        });
    }

    /**
     * Lets the answers still in flight arrive, so that none lands in the next test, then closes the test's windows:
     * a screen's countdown timer that still ticks then lays nothing out in the next test.
     */
    @After
    public void finishRequests() {
        for (int i = 0; i < 400 && requestsInFlight.get() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Runs the main looper (without moving its clock) until the condition holds or 10 s have passed. */
    protected static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper for at least a second and until the app's requests in flight have got their answers. */
    protected static void settle() {
        for (int i = 0; i < 40 || requestsInFlight.get() > 0 && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs a chain member in through the chain login screen, as a user would. */
    protected static void chainLogin(String mobile, String password) {
        ChainLoginActivity login = Robolectric.buildActivity(ChainLoginActivity.class).setup().get();
        type(login, R.id.et_chain_loginusername, mobile);
        type(login, R.id.et_chain_loginpwd, password);
        login.findViewById(R.id.tv_login_button).performClick();
        await(() -> !SPUtils.getString(RuntimeEnvironment.getApplication(), "chain_token", "").isEmpty());
    }

    /** Logs a boss in through the boss login screen, as a user would. */
    protected static void bossLogin(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.actv_login_mobile, mobile);
        type(login, R.id.et_login_pass, password);
        login.findViewById(R.id.bt_login).performClick();
        await(() -> !SPUtils.getString(RuntimeEnvironment.getApplication(), "token", "").isEmpty());
    }
}
