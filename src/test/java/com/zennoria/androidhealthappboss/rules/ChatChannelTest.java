/*
 * Robolectric tests of the support chat, run over real TCP sockets. The first test connects to the
 * test server's chat port as a desk. It checks that a line typed in SobotChatActivity arrives
 * tagged with the stored user id, that desk lines appear as rows, and that a row can be copied.
 * The second test runs its own ServerSocket on a free port. It checks that the channel retries
 * after a failed connect, reopens after a reset only when the user next sends a line, and stays
 * closed after a normal close. SobotTCPServer is driven by hand through ServiceController, because
 * Robolectric only records service starts.
 */
package com.zennoria.androidhealthappboss.rules;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.socket.channel.SobotTCPServer;
import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.pop.ServicePhonePop;
import com.zennoria.androidhealthappboss.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The support chat: ServicePhonePop's consult action, the channel rules of ChannelListener, copying a row. */
public class ChatChannelTest extends AppTest {

    @Test
    public void consultOpensTheChatWhereLinesOfOthersShowAndCanBeCopied() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat later logs in with this stored user id, 4242, which must then appear in what
        // the desk receives.
        SPUtils.putInt(host, "chain_userid", 4242);
        PopupWindow pop = new ServicePhonePop(host, "4001234567", host.getWindow().getDecorView()).createTelPop();
        // Tapping tv_ser_cancel must start the chat activity and dismiss the popup.
        pop.getContentView().findViewById(R.id.tv_ser_cancel).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SobotChatActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(!pop.isShowing());

        try (Socket desk = new Socket("localhost", server.getChatPort())) {
            // A 10 s read timeout makes a missing line fail the test instead of hanging it.
            desk.setSoTimeout(10000);
            PrintWriter out = new PrintWriter(new OutputStreamWriter(desk.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(desk.getInputStream(), StandardCharsets.UTF_8));
            // The desk identifies itself to the server as desk-1 before the chat opens.
            out.println("login desk-1");

            SobotChatActivity chat = Robolectric.buildActivity(SobotChatActivity.class, open).setup().get();
            // The chat asks for the channel service; the test builds it from that recorded intent
            // and delivers startId 1.
            ServiceController<SobotTCPServer> channel = Robolectric.buildService(SobotTCPServer.class,
                    shadowOf(chat).getNextStartedService()).create().startCommand(0, 1);
            try {
                // what the user types reaches the other side once the channel has logged in as uid 4242
                ((EditText) chat.findViewById(android.R.id.edit)).setText("你好");
                chat.findViewById(android.R.id.button1).performClick();
                // Sending records another service start, and delivering it as startId 2 is what
                // makes the channel write the line.
                channel.withIntent(shadowOf(chat).getNextStartedService()).startCommand(0, 2);
                String typed = readChat(in);
                assertTrue(typed, typed.contains("你好") && typed.contains("4242"));

                out.println("hello from desk");
                ListView list = chat.findViewById(android.R.id.list);
                assertTrue(await(() -> row(list, "hello from desk") != null));

                // a line in the channel's JSON form shows its content only
                out.println("{\"type\":\"text\",\"content\":\"在吗\",\"uid\":\"desk-1\"}");
                assertTrue(await(() -> row(list, "在吗") != null));

                TextView text = row(list, "hello from desk");
                // A long press must open a single-item popup reading "复制"; tapping it puts the
                // row's text on the clipboard.
                text.performLongClick();
                PopupWindow copy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                assertNotNull(copy);
                assertEquals("复制", ((TextView) copy.getContentView()).getText().toString());
                copy.getContentView().performClick();
                ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
                assertEquals("hello from desk", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            } finally {
                // Destroying the channel in finally stops it even when an assertion above fails.
                channel.destroy();
            }
        }
    }

    @Test
    public void channelReconnectsOnlyAfterAFailedConnect() throws Exception {
        int port;
        // Binding to port 0 picks a free port, and closing the probe leaves nothing listening
        // there, so the channel's first connect fails.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // nobody listens yet: the connect fails (code 2) and the listener tries the same address again
        ServiceController<SobotTCPServer> channel = Robolectric.buildService(SobotTCPServer.class, new Intent()
                .putExtra("address", "localhost:" + port).putExtra("uid", "77")).create().startCommand(0, 1);
        try (ServerSocket desk = new ServerSocket()) {
            // Gives the channel time to fail at least once before the port starts listening.
            Thread.sleep(500);
            // Address reuse lets the bind succeed on a port that was closed only moments ago.
            desk.setReuseAddress(true);
            desk.bind(new java.net.InetSocketAddress(port));
            desk.setSoTimeout(9000);
            Socket first = desk.accept();
            BufferedReader in = reader(first);
            assertEquals("login 77", in.readLine());

            // a lost channel (code 3) is dropped; the next line the user sends opens it again
            first.setSoLinger(true, 0);
            first.close();
            Thread.sleep(1000); // until the channel has seen the reset, also on a loaded machine
            // Only this send reopens the connection: the channel logs in again as 77 before it
            // writes "again".
            channel.withIntent(new Intent().putExtra("send", "again")).startCommand(0, 2);
            Socket second = desk.accept();
            in = reader(second);
            assertEquals("login 77", in.readLine());
            assertEquals("again", readChat(in));

            // a normal close by the other side (code 1) is final
            second.close();
            // If no connection arrives within 1.5 s, accept times out, which proves that the
            // channel did not reconnect.
            desk.setSoTimeout(1500);
            try {
                desk.accept().close();
                fail("reconnected after a normal close");
            } catch (SocketTimeoutException expected) {
                // no new connection
            }
        } finally {
            channel.destroy();
        }
    }

    private static BufferedReader reader(Socket s) throws IOException {
        // A 9 s read timeout makes a missing line end the test with an exception instead of
        // blocking.
        s.setSoTimeout(9000);
        return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
    }

    /** The next line that is not a keep-alive. */
    private static String readChat(BufferedReader in) throws IOException {
        // Returns null when the stream ends, including when it ends after only keep-alive lines.
        String line;
        do {
            line = in.readLine();
        } while (line != null && (line.equals("ping") || line.equals("pong")));
        return line;
    }

    /**
     * Scans only the list's current child views. Each one must be a LinearLayout whose second
     * child is the message TextView. Returns the first body whose text equals text exactly, or
     * null.
     */
    private static TextView row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = (TextView) ((LinearLayout) list.getChildAt(i)).getChildAt(1);
            if (text.equals(body.getText().toString())) {
                return body;
            }
        }
        return null;
    }
}
