// Stand-in for the AliVC player SDK (not served by any registry): a player over the framework's
// android.media.MediaPlayer, drawing on the given SurfaceView and reporting through AliVC's listeners.
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import java.io.IOException;

public class AliVcMediaPlayer implements MediaPlayer {
    private static final String TAG = "AliVcMediaPlayer";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private android.media.MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private int pendingSeek;
    private int errorCode;
    private int volume = -1;

    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerInfoListener infoListener;
    private MediaPlayerSeekCompleteListener seekCompleteListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerVideoSizeChangeListener videoSizeChangeListener;
    private MediaPlayerBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayerStopedListener stopedListener;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setPreparedListener(MediaPlayerPreparedListener l) {
        preparedListener = l;
    }

    public void setErrorListener(MediaPlayerErrorListener l) {
        errorListener = l;
    }

    public void setInfoListener(MediaPlayerInfoListener l) {
        infoListener = l;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setCompletedListener(MediaPlayerCompletedListener l) {
        completedListener = l;
    }

    public void setVideoSizeChangeListener(MediaPlayerVideoSizeChangeListener l) {
        videoSizeChangeListener = l;
    }

    public void setBufferingUpdateListener(MediaPlayerBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setStopedListener(MediaPlayerStopedListener l) {
        stopedListener = l;
    }

    /** The framework player picks its decoder itself. */
    public void setDefaultDecoder(int type) {
    }

    /**
     * This does nothing here, whereas the real player SDK turns on its native logging with this
     * call.
     */
    public void enableNativeLog() {
    }

    public void prepareAndPlay(String url) {
        errorCode = 0;
        if (TextUtils.isEmpty(url)) {
            fail(502, 0);
            return;
        }
        Surface target = surface != null ? surface : surfaceView.getHolder().getSurface();
        if (player == null) {
            player = create();
        } else {
            player.reset();
        }
        prepared = false;
        try {
            player.setDataSource(url);
            player.setSurface(target);
            player.prepareAsync();
        } catch (IOException e) {
            Log.w(TAG, "cannot open " + url, e);
            fail(510, 0);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + url, e);
            fail(501, 0);
        }
    }

    private android.media.MediaPlayer create() {
        android.media.MediaPlayer mp = new android.media.MediaPlayer();
        mp.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                prepared = true;
                if (volume >= 0) {
                    mp.setVolume(volume / 100f, volume / 100f);
                }
                if (pendingSeek > 0) {
                    mp.seekTo(pendingSeek);
                    pendingSeek = 0;
                }
                mp.start();
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        mp.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                prepared = false;
                int code;
                if (extra == android.media.MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    code = 511;
                } else if (extra == android.media.MediaPlayer.MEDIA_ERROR_IO) {
                    code = 510;
                } else if (extra == android.media.MediaPlayer.MEDIA_ERROR_UNSUPPORTED
                        || extra == android.media.MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    code = 505;
                } else {
                    code = 501;
                }
                errorCode = code;
                if (errorListener != null) {
                    errorListener.onError(code, extra);
                }
                return true;
            }
        });
        mp.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                int code = what;
                if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    code = 101;
                } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    code = 102;
                }
                if (infoListener != null) {
                    infoListener.onInfo(code, extra);
                }
                return true;
            }
        });
        mp.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (completedListener != null) {
                    completedListener.onCompleted();
                }
            }
        });
        mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdateListener(percent);
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                if (videoSizeChangeListener != null) {
                    videoSizeChangeListener.onVideoSizeChange(width, height);
                }
            }
        });
        mp.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekCompleted();
                }
            }
        });
        return mp;
    }

    private void fail(final int code, final int extra) {
        errorCode = code;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(code, extra);
                }
            }
        });
    }

    /** Before the video is prepared the position is kept and applied once it is. */
    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        } else {
            pendingSeek = msec;
        }
    }

    public void play() {
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.stop();
        }
        prepared = false;
        if (stopedListener != null) {
            stopedListener.onStopped();
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
        }
        prepared = false;
        errorCode = 0;
    }

    public void destroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        surface = null;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** No native statistics are kept, so every property answers its default. */
    public double getPropertyDouble(int key, double defaultValue) {
        return defaultValue;
    }

    /** volume: 0..100. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        if (player != null) {
            player.setVolume(this.volume / 100f, this.volume / 100f);
        }
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void releaseVideoSurface() {
        surface = null;
        if (player != null) {
            player.setSurface(null);
        }
    }

    /** The framework player follows size changes of its surface by itself. */
    public void setSurfaceChanged() {
    }
}
