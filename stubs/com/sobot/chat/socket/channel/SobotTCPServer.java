// Stand-in for the Sobot customer-service SDK (not served by any registry): the TCP chat channel, run by ChannelListener.
package com.sobot.chat.socket.channel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sobot.chat.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with extras "address" ("host:port") and "uid" to connect and log in; with "send" to send one line
 * (kept until logged in). Lines are UTF-8 and end in "\n": "login &lt;uid&gt;", "ping" (answered "pong"),
 * and chat messages, each of which reaches ChannelListener.onMessage.
 */
public class SobotTCPServer extends Service {
    static final long RETRY_DELAY_MS = 5000;
    static final int CONNECT_TIMEOUT_MS = 10000;

    volatile boolean connecting;
    volatile String address;
    final Heartbeat heartbeat = new Heartbeat();

    private ChannelListener listener;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Queue<String> outbox = new ConcurrentLinkedQueue<>();
    private volatile Socket socket;
    private volatile Writer writer;
    private volatile boolean loggedIn;
    private volatile boolean destroyed;
    private volatile long retryDelay;
    private volatile String uid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        listener = new ChannelListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String newUid = intent.getStringExtra("uid");
            if (newUid != null) {
                uid = newUid;
            }
            String addr = intent.getStringExtra("address");
            if (addr != null && socket == null) {
                connect(addr);
            }
            final String line = intent.getStringExtra("send");
            if (line != null) {
                outbox.add(line);
                sender.execute(new Runnable() {
                    @Override
                    public void run() {
                        flushOutbox();
                    }
                });
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        address = null;
        heartbeat.stop();
        disconnect();
        sender.shutdownNow();
        super.onDestroy();
    }

    synchronized void connect(final String addr) {
        if (connecting || destroyed) {
            return;
        }
        connecting = true;
        address = addr;
        final long delay = retryDelay;
        new Thread(new Runnable() {
            @Override
            public void run() {
                open(addr, delay);
            }
        }, "sobot-channel").start();
    }

    private void open(String addr, long delay) {
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                connecting = false;
                return;
            }
        }
        if (destroyed) {
            connecting = false;
            return;
        }
        Socket s = new Socket();
        BufferedReader in;
        try {
            int colon = addr.lastIndexOf(':');
            s.connect(new InetSocketAddress(addr.substring(0, colon), Integer.parseInt(addr.substring(colon + 1))),
                    CONNECT_TIMEOUT_MS);
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
        } catch (IOException | RuntimeException e) {
            closeQuietly(s);
            retryDelay = RETRY_DELAY_MS;
            listener.onClose(ChannelCallback.CONNECT_FAILED, String.valueOf(e));
            return;
        }
        retryDelay = 0;
        socket = s;
        listener.onOpen();
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isEmpty() && !"pong".equals(line.trim())) {
                    listener.onMessage(line);
                }
            }
            if (socket == s) {
                heartbeat.stop();
                disconnect();
                listener.onClose(ChannelCallback.CLOSED, "closed by server");
            }
        } catch (IOException e) {
            if (socket == s) {
                listener.onClose(ChannelCallback.LOST, String.valueOf(e));
            }
        }
    }

    void startLoginTask() {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (sendLine("login " + uid)) {
                    loggedIn = true;
                    flushOutbox();
                }
            }
        });
    }

    void startHeartbeat() {
        heartbeat.start(new Runnable() {
            @Override
            public void run() {
                sendLine("ping");
            }
        });
    }

    /** Sends what the user typed once logged in; if the channel is down, connects again first. */
    private void flushOutbox() {
        if (!loggedIn) {
            if (socket == null && address != null) {
                connect(address);
            }
            return;
        }
        String line;
        while ((line = outbox.peek()) != null && sendLine(line)) {
            outbox.poll();
        }
    }

    /** A failed write means the channel is lost. */
    private boolean sendLine(String line) {
        Socket s = socket;
        Writer w = writer;
        if (s == null || w == null) {
            return false;
        }
        try {
            synchronized (w) {
                w.write(line + "\n");
                w.flush();
            }
            return true;
        } catch (IOException e) {
            if (socket == s) {
                LogUtils.i("send failed: " + e);
                listener.onClose(ChannelCallback.LOST, String.valueOf(e));
            }
            return false;
        }
    }

    void disconnect() {
        Socket s = socket;
        socket = null;
        writer = null;
        loggedIn = false;
        closeQuietly(s);
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
