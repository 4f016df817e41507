// Stand-in for the Sobot customer-service SDK (not served by any registry): runs the keep-alive ping.
package com.sobot.chat.socket.channel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class Heartbeat {
    static final long PERIOD_MS = 5000;
    private ScheduledExecutorService timer;

    synchronized void start(Runnable ping) {
        stop();
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(ping, PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    synchronized boolean isRunning() {
        return timer != null;
    }

    synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }
}
