package com.zennoria.androidhealthappboss.chain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainRegisterActivity;
import com.zennoria.androidhealthappboss.util.SPUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the chain member account tests (not a test itself). */
abstract class ChainBase extends AppTest {
    private static int serial;

    /** A mobile number no seed account and no earlier test uses. */
    static String freshMobile() {
        return String.format("136%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++serial);
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        settle();
        return a;
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent) throws Exception {
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String nextName(Activity a) {
        Intent i = next(a);
        return i == null || i.getComponent() == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String sp(String key) {
        return SPUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The row view the list's adapter makes for a position (its own click listeners included). */
    static View row(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        return adapter(lv).getView(position, null, lv);
    }

    /** The list's own adapter (XListView wraps it with its header and footer), or null. */
    static ListAdapter adapter(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static int count(Activity a, int listId) {
        ListAdapter ad = adapter((ListView) a.findViewById(listId));
        return ad == null ? -1 : ad.getCount();
    }

    /** The first view under root showing exactly this text. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                TextView t = find(((ViewGroup) root).getChildAt(k), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Asks the stub server directly (GET), to check its state after a screen's request. */
    static JSONObject api(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + pathAndQuery).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Runs the step with every HTTP connection failing, as with the network down. */
    static void offline(Runnable step) {
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(old);
        }
    }

    /** chainLogin that also waits when a session is already stored. */
    static void relogin(String mobile, String password) {
        SPUtils.remove(RuntimeEnvironment.getApplication(), "chain_token");
        chainLogin(mobile, password);
    }

    /** Registers a new member through the register screen (invited by HC0002); the session is then stored. */
    static String register(String password) {
        String mobile = freshMobile();
        ChainRegisterActivity reg = open(ChainRegisterActivity.class);
        type(reg, R.id.et_chain_registerusername, mobile);
        await(() -> reg.findViewById(R.id.tv_getverification).hasOnClickListeners());
        reg.findViewById(R.id.tv_getverification).performClick();
        await(() -> server.getSmsCode(mobile) != null);
        type(reg, R.id.et_chain_registerpwd, password);
        type(reg, R.id.et_chain_verification, server.getSmsCode(mobile));
        type(reg, R.id.et_chain_registercode, "HC0002");
        await(() -> reg.findViewById(R.id.tv_register_button).hasOnClickListeners());
        reg.findViewById(R.id.tv_register_button).performClick();
        await(() -> mobile.equals(sp("chain_mobile")));
        return mobile;
    }
}
