package com.zennoria.androidhealthappboss;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: one stub server per Robolectric sandbox, the app's address setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = Server.start(0, 0);
            System.setProperty("app.server", "http://localhost:" + server.getHttpPort());
            System.setProperty("app.chat", "localhost:" + server.getChatPort());
        }
    }

    /** Runs the main looper until the answers of the requests in flight have arrived. */
    protected static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
