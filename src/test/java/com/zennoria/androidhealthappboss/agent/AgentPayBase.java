package com.zennoria.androidhealthappboss.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.view.TranPasswordView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the agent and payment tests. */
abstract class AgentPayBase extends AppTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in as another chain member (the session of the previous one is dropped first). */
    static void login(String mobile) {
        SPUtils.remove(app(), "chain_token");
        chainLogin(mobile, "123456");
        settle();
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    static String token() {
        return SPUtils.getString(app(), "chain_token", "");
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent == null ? new Intent(app(), c) : intent).setup().get();
        settle();
        return a;
    }

    /** The intent the app started last (from the activity, or from the application for NEW_TASK starts). */
    static Intent started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(app()).getNextStartedActivity();
    }

    /** The UnionPay plugin screen the app started for a result (other starts are skipped). */
    static ShadowActivity.IntentForResult unionPay(Activity a) {
        String plugin = PayActivity.class.getName();
        await(() -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(a).peekNextStartedActivityForResult()) != null && !plugin.equals(r.intent.getComponent().getClassName())) {
                shadowOf(a).getNextStartedActivityForResult();
            }
            return r != null;
        });
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the view showing text, or the nearest of its parents that takes clicks. */
    static void clickText(View root, String text) {
        View v = withText(root, text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static TranPasswordView pad(Activity a) {
        return find(a.getWindow().getDecorView(), TranPasswordView.class);
    }

    /** Types a trade password on the pad the screen shows. */
    static void typePassword(Activity a, String pw) {
        TranPasswordView pad = pad(a);
        for (char c : pw.toCharArray()) clickText(pad, String.valueOf(c));
    }

    static <V extends View> V find(View v, Class<V> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Scrolls the list to its last row as a user would, lets it come to rest, until no more rows load. */
    static void scrollToEnd(RecyclerView v) {
        for (int n = 0; n < v.getAdapter().getItemCount(); ) {
            n = v.getAdapter().getItemCount();
            v.smoothScrollToPosition(n - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            settle();
        }
    }

    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The "data" the server answers to a GET, to check its state. */
    static JSONObject get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        return new JSONObject(b.toString("UTF-8")).getJSONObject("data");
    }
}
