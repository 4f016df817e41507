/*
 * Plays one video at a time through a MediaPlayer drawn on this view's surface, tracking two
 * states: mCurrentState is what the player is in now, and mTargetState is what the caller last
 * asked for. setVideoPath only records the path and target, because openVideo waits until
 * surfaceCreated has supplied a holder. Once prepareAsync finishes, onPrepared applies any seek
 * stored by seekTo and starts playback if the target is still playing. PlayerListener receives
 * both the surface and the player events and passes them to the controller and the callback.
 * onMeasure uses the size the player reports to fit the view to the video's aspect ratio.
 */
package com.zennoria.androidhealthappboss.view.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;

/**
 * Plays a local file path or a stream URL with android.media.MediaPlayer on a SurfaceView, keeping
 * the video's aspect ratio. setVideoPath starts loading and plays as soon as the video is ready
 * (a seekTo issued meanwhile is applied first). The attached UniversalMediaController shows the
 * cover, loading state and controls; a VideoViewCallback hears start, pause, buffering and
 * fullscreen changes.
 */
public class UniversalVideoView extends SurfaceView {

    /**
     * onStart and onPause fire only when start or pause really changes the player, onScaleChange
     * comes from setFullscreen, and the buffering pair comes from onInfo.
     */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    /**
     * isInPlaybackState treats PREPARED, PLAYING, PAUSED and COMPLETED as states in which the
     * player may be called directly; ERROR, IDLE and PREPARING are not.
     */
    private static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_COMPLETED = 5;

    private String mPath;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mHolder;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * Position in milliseconds stored when seekTo arrives before the player can seek; 0 means no
     * seek is pending.
     */
    private int mSeekWhenPrepared;
    /**
     * Last percent from onBufferingUpdate; it is reset to 0 on each open so a new video does not
     * show the old value.
     */
    private int mBufferPercent;
    /**
     * Both stay 0 until the player reports a size; onMeasure keeps the aspect ratio only while
     * both are positive.
     */
    private int mVideoWidth, mVideoHeight;
    private UniversalMediaController mController;
    private VideoViewCallback mCallback;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * One instance serves as the surface callback and as every listener on each new player, so all
     * events share the same fields.
     */
    private final PlayerListener mListener = new PlayerListener();

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The surface callback is added here, before any surface exists, so surfaceCreated is sure to
     * reach openVideo.
     */
    public UniversalVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(mListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaController(UniversalMediaController controller) {
        mController = controller;
        if (controller != null) {
            controller.setVideoView(this);
            // The controller gets a player reference only if a player already exists; otherwise
            // openVideo sets it once a player is made.
            controller.mPlayer = mMediaPlayer != null ? this : null;
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mCallback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Clearing the pending seek drops any seekTo made before this call; a seekTo made after it
        // and before preparing ends is still kept.
        mSeekWhenPrepared = 0;
        // A PLAYING target makes onPrepared start playback without a separate start call.
        mTargetState = STATE_PLAYING;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mPath == null || mHolder == null) {
            // opened when the surface is there
            return;
        }
        // Passing false frees any earlier player but keeps the target, so the new player still
        // starts by itself.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mListener);
            mMediaPlayer.setOnCompletionListener(mListener);
            mMediaPlayer.setOnErrorListener(mListener);
            mMediaPlayer.setOnInfoListener(mListener);
            mMediaPlayer.setOnBufferingUpdateListener(mListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mListener);
            mMediaPlayer.setOnSeekCompleteListener(mListener);
            mBufferPercent = 0;
            // A leading slash is treated as a file path; anything else, such as an http URL or a
            // content URI, is parsed and resolved through the context.
            if (mPath.startsWith("/")) {
                mMediaPlayer.setDataSource(mPath);
            } else {
                mMediaPlayer.setDataSource(getContext(), Uri.parse(mPath));
            }
            mMediaPlayer.setDisplay(mHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once and onPrepared follows later; while the state is
            // PREPARING, start and seekTo only record what was asked.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            if (mController != null) {
                mController.mPlayer = this;
            }
        } catch (IOException | RuntimeException e) {
            release(false);
            mListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // reset comes before release, and the field is set to null so isInPlaybackState and
            // getBufferPercentage see no player.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
        // closePlayer passes true, so a later prepare does not start playback on its own;
        // openVideo passes false to keep the request.
        if (clearTargetState) {
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * Every direct call on the player below is guarded by this check, so calls made before
     * preparing ends, or after an error, are skipped.
     */
    boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            if (mCallback != null) {
                mCallback.onStart(mMediaPlayer);
            }
            if (mController != null) {
                mController.onPlayStateChanged(true);
            }
        }
        // The target is set even when the player is not ready, so a start during preparing takes
        // effect in onPrepared.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            if (mCallback != null) {
                mCallback.onPause(mMediaPlayer);
            }
            if (mController != null) {
                mController.onPlayStateChanged(false);
            }
        }
        // Setting a PAUSED target during preparing stops onPrepared from starting the video; it
        // stays PREPARED.
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * When the player is ready the seek runs at once and clears any pending one; otherwise msec is
     * stored for onPrepared.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * Unlike position and duration, this returns the stored percent whenever a player exists, even
     * while it is preparing.
     */
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mBufferPercent : 0;
    }

    /**
     * Stops and frees the player; a later setVideoPath starts afresh.
     */
    public void closePlayer() {
        release(true);
        // With the path cleared, a later surfaceCreated calls openVideo, which returns early, so
        // nothing reopens by itself.
        mPath = null;
        mSeekWhenPrepared = 0;
        if (mController != null) {
            mController.mPlayer = null;
            mController.onPlayStateChanged(false);
        }
    }

    /**
     * Turns the screen to landscape without status bar (true) or back to portrait (false), and
     * tells the controller and the VideoViewCallback.
     */
    public void setFullscreen(boolean fullscreen) {
        Activity activity = findActivity();
        // If no Activity is found, orientation and window flags are left as they are, but the
        // controller and the callback are still told.
        if (activity != null) {
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mController != null) {
            mController.onFullscreenChanged(fullscreen);
        }
        if (mCallback != null) {
            mCallback.onScaleChange(fullscreen);
        }
    }

    /**
     * Unwraps the chain of ContextWrappers until it reaches an Activity; it returns null when the
     * chain ends at a context that is not a wrapper.
     */
    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY, and the video size for
        // UNSPECIFIED, so before the size is known an unconstrained side measures 0.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int wMode = MeasureSpec.getMode(widthMeasureSpec), wSize = MeasureSpec.getSize(widthMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec), hSize = MeasureSpec.getSize(heightMeasureSpec);
            if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
                width = wSize;
                height = hSize;
                // Cross-multiplying compares the aspect ratios without floats. For a 1080x1080 box
                // and a 1920x1080 video, 1920*1080 > 1080*1080, so the height becomes
                // 1080*1080/1920 = 607, with integer division.
                if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else if (wMode == MeasureSpec.EXACTLY) {
                width = wSize;
                height = width * mVideoHeight / mVideoWidth;
                if (hMode == MeasureSpec.AT_MOST && height > hSize) {
                    height = hSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
            } else if (hMode == MeasureSpec.EXACTLY) {
                height = hSize;
                width = height * mVideoWidth / mVideoHeight;
                if (wMode == MeasureSpec.AT_MOST && width > wSize) {
                    width = wSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else {
                width = mVideoWidth;
                height = mVideoHeight;
                if (hMode == MeasureSpec.AT_MOST && height > hSize) {
                    height = hSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
                if (wMode == MeasureSpec.AT_MOST && width > wSize) {
                    width = wSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    private class PlayerListener implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnSeekCompleteListener {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // When the player survived an earlier surfaceDestroyed, it is attached to the new
            // surface and keeps its position; otherwise a path set before the surface existed is
            // opened now.
            mHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            } else {
                openVideo();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player (and its position) is kept; only its picture has nowhere to go.
            mHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // The state must be PREPARED before seekTo and start below, or isInPlaybackState would
            // make them only record the request.
            mCurrentState = STATE_PREPARED;
            // Reading the size here lets the layout fit the video before any size-change event
            // arrives.
            onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
            if (mController != null) {
                mController.hideLoading();
            }
            // The pending seek runs before start, and seekTo clears it because the player is now
            // ready.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_COMPLETED;
            // Setting the target as well keeps it from still reading PLAYING after the video has
            // ended.
            mTargetState = STATE_COMPLETED;
            if (mController != null) {
                mController.showComplete();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mController != null) {
                mController.showComplete();
            }
            // Shows a short toast with a fixed message for every error, including a failed setup
            // in openVideo.
            Toast.makeText(getContext(), "视频无法播放", Toast.LENGTH_SHORT).show();
            // Returning true tells MediaPlayer the error is handled, so it does not also call
            // onCompletion and the completion listener is not told.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering start shows the loading state and buffering end hides it; the first
            // rendered frame also hides it, in case no buffering-end event comes.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mCallback != null) {
                    mCallback.onBufferingStart(mp);
                }
                if (mController != null) {
                    mController.showLoading();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mCallback != null) {
                    mCallback.onBufferingEnd(mp);
                }
                if (mController != null) {
                    mController.hideLoading();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mController != null) {
                mController.hideLoading();
            }
            return false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mBufferPercent = percent;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            // A size of zero is stored, but nothing is resized, so onMeasure falls back to the
            // specs.
            if (width > 0 && height > 0) {
                // setFixedSize makes the surface buffer match the video's resolution, and
                // requestLayout runs onMeasure again with the new ratio.
                getHolder().setFixedSize(width, height);
                requestLayout();
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mController != null) {
                mController.hideLoading();
            }
        }
    }
}
