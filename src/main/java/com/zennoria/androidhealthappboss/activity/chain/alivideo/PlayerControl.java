package com.zennoria.androidhealthappboss.activity.chain.alivideo;

/**
 * Passes playback commands (1 start, 2 stop, 3 pause, 4 resume, 5 seek, 6 volume; extra is the
 * seek position or the volume) to the player screen while it is started.
 */
public class PlayerControl {

    public interface ControllerListener {
        void notifyController(int cmd, int extra);
    }

    private ControllerListener listener;
    private boolean started;

    public void setControllerListener(ControllerListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Returns false when stopped or no listener is set.
     */
    public boolean sendCommand(int cmd, int extra) {
        if (!started || listener == null) {
            return false;
        }
        listener.notifyController(cmd, extra);
        return true;
    }
}
