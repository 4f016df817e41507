package com.zennoria.androidhealthappboss.activity.chain.alivideo;

/**
 * Remote control of the player screen: the screen implements ControllerListener to take
 * commands, and starts and stops the control with the playback.
 */
public class PlayerControl {

    public interface ControllerListener {
        void notifyController(int cmd, int extra);
    }

    private boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
