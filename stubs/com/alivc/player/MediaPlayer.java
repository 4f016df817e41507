// Stand-in for the AliVC player SDK (not served by any registry): the player's listener types.
package com.alivc.player;

public interface MediaPlayer {
    interface MediaPlayerInfoListener {
        /** what: 3 first frame shown, 101 buffering started, 102 buffering ended. */
        void onInfo(int what, int extra);
    }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerErrorListener {
        void onError(int what, int extra);
    }

    interface MediaPlayerStopedListener {
        void onStopped();
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerBufferingUpdateListener {
        void onBufferingUpdateListener(int percent);
    }

    interface MediaPlayerVideoSizeChangeListener {
        void onVideoSizeChange(int width, int height);
    }

    interface MediaPlayerSeekCompleteListener {
        void onSeekCompleted();
    }
}
