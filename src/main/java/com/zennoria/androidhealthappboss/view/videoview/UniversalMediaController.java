/*
 * Plays the control role for UniversalVideoView. That view gives it mVideoView through
 * setVideoView, and reports play and fullscreen changes through onPlayStateChanged and
 * onFullscreenChanged. Playback commands go to mPlayer, while fullscreen goes through mVideoView.
 * A main-looper Handler refreshes the bar every 500 ms while it shows and the video plays, and
 * hides it after a timeout. Each touch gesture is classified once, after it passes the touch slop.
 * Seeking is applied only on release, while brightness and volume change live during the drag.
 */
package com.zennoria.androidhealthappboss.view.videoview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;

import java.util.Locale;

/**
 * Overlay for a UniversalVideoView (layout uvv_controller): the cover picture iv_picc with a play
 * sign, a loading spinner, and a bottom bar with play/pause (turn_button), position, seek bar,
 * duration and fullscreen (scale_button). A tap shows or hides the bar; a horizontal drag seeks,
 * a vertical drag on the left half sets the screen brightness and on the right half the volume,
 * each reported to the ViewCallBack so the screen can show its own dialog.
 */
public class UniversalMediaController extends FrameLayout {

    public interface ViewCallBack {
        void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration);

        void dismissProgressDialog();

        void showLightDialog(float deltaY, int brightnessPercent);

        void showVolumeDialog(float deltaY, int volumePercent);

        void dismissVolumeDialog();

        void dismissLightDialog();
    }

    /**
     * How long, in ms, the bar stays after show, unless the video is paused.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int GESTURE_NONE = 0, GESTURE_SEEK = 1, GESTURE_LIGHT = 2, GESTURE_VOLUME = 3;

    /**
     * Read by the scale button to choose the opposite state; updated by onFullscreenChanged and
     * setFull.
     */
    public boolean mIsFullScreen;
    /** The video view while it has a video open; null before the first setVideoPath and after closePlayer. */
    public UniversalVideoView mPlayer;

    private UniversalVideoView mVideoView;
    private Activity mActivity;
    private ViewCallBack mViewCallBack;

    private final View mCover, mCenterPlay, mLoading, mControlBar;
    private final ImageButton mTurnButton, mScaleButton;
    private final TextView mCurrentTime, mTotalTime;
    private final SeekBar mSeekBar;
    private boolean mShowing;
    /**
     * True while the seek bar is held; it keeps the bar shown and stops updateProgress from moving
     * the thumb.
     */
    private boolean mSeekBarDragging;

    private final AudioManager mAudioManager;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mGesture = GESTURE_NONE;
    /**
     * Both in ms: the position when the seek drag began, and where the release will seek.
     */
    private int mSeekStart, mSeekTarget;
    private float mStartBrightness;
    private int mStartVolume;

    /**
     * Bound to the main looper, so both runnables run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // A paused video keeps its bar until a tap hides it.
            if (mPlayer != null && mPlayer.isPlaying()) {
                hide();
            }
        }
    };
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The loop reschedules itself only while the bar shows and the video plays; show
            // starts it again.
            if (mShowing && mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.uvv_controller, this, true);
        mCover = findViewById(R.id.iv_picc);
        mCenterPlay = findViewById(R.id.uvv_center_play);
        mLoading = findViewById(R.id.uvv_loading);
        mControlBar = findViewById(R.id.uvv_control_bar);
        mTurnButton = (ImageButton) findViewById(R.id.turn_button);
        mScaleButton = (ImageButton) findViewById(R.id.scale_button);
        mCurrentTime = (TextView) findViewById(R.id.uvv_current_time);
        mTotalTime = (TextView) findViewById(R.id.uvv_total_time);
        mSeekBar = (SeekBar) findViewById(R.id.uvv_seekbar);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mTurnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                show(DEFAULT_TIMEOUT);
            }
        });
        mScaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    mVideoView.setFullscreen(!mIsFullScreen);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    // Progress is read in thousandths of the duration, the scale updateProgress
                    // writes. For duration 120000 ms and progress 250 the result is 30000 ms,
                    // shown as 00:30. The long cast keeps duration × 1000 from overflowing for
                    // long videos.
                    mCurrentTime.setText(formatTime((int) ((long) mPlayer.getDuration() * progress / 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBarDragging = true;
                // A timeout of 0 keeps the bar up for the whole drag.
                show(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekBarDragging = false;
                if (mPlayer != null) {
                    // The seek happens only on release, not on every progress change.
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * seekBar.getProgress() / 1000));
                }
                show(DEFAULT_TIMEOUT);
            }
        });
    }

    /**
     * The screen that hosts the video (for brightness) and the receiver of the gesture dialogs.
     */
    public void setViewCallBack(Activity activity, ViewCallBack callBack) {
        mActivity = activity;
        mViewCallBack = callBack;
    }

    /**
     * Package-private: set by the video view itself.
     */
    void setVideoView(UniversalVideoView videoView) {
        mVideoView = videoView;
    }

    /**
     * Shows the control bar; it hides again after timeout ms while the video plays (0: stays).
     */
    public void show(int timeout) {
        mShowing = true;
        mControlBar.setVisibility(View.VISIBLE);
        updatePausePlay();
        // The pending post is removed first, so repeated show calls still run only one progress
        // loop.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
        mHandler.removeCallbacks(mHideRunnable);
        if (timeout > 0) {
            mHandler.postDelayed(mHideRunnable, timeout);
        }
    }

    public void hide() {
        // A hide, including from the timeout, is ignored while the seek bar is held.
        if (mSeekBarDragging) {
            return;
        }
        mShowing = false;
        mControlBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.removeCallbacks(mHideRunnable);
    }

    /**
     * Loading state: cover and play sign away, spinner on.
     */
    public void showLoading() {
        mCover.setVisibility(View.GONE);
        mCenterPlay.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Idle state (not started yet, or played to the end): the cover with its play sign, no
     * spinner, no bar.
     */
    public void showComplete() {
        mLoading.setVisibility(View.GONE);
        mCover.setVisibility(View.VISIBLE);
        mCenterPlay.setVisibility(View.VISIBLE);
        // Hiding stops the progress loop and clears any pending timeout.
        hide();
        updatePausePlay();
    }

    /**
     * Marks the controller as already fullscreen (a screen that opens straight in landscape).
     */
    public void setFull() {
        mIsFullScreen = true;
    }

    public void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    /**
     * Starting playback clears the cover and shows the bar; stopping only swaps the button icon.
     */
    void onPlayStateChanged(boolean playing) {
        if (playing) {
            mCover.setVisibility(View.GONE);
            mCenterPlay.setVisibility(View.GONE);
            show(DEFAULT_TIMEOUT);
        } else {
            updatePausePlay();
        }
    }

    void onFullscreenChanged(boolean fullscreen) {
        mIsFullScreen = fullscreen;
    }

    private void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mTurnButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (mPlayer == null || mSeekBarDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // 1000L × 45000 / 180000 gives 250, so the thumb sits a quarter of the way along. An
        // unknown duration (0 or less) shows 0.
        mSeekBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        // The buffer percentage 0–100 times 10 matches the same 0–1000 scale.
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mCurrentTime.setText(formatTime(position));
        mTotalTime.setText(formatTime(duration));
    }

    static String formatTime(int ms) {
        // 3725000 ms gives 1:02:05, and 65000 ms gives 01:05 because the hour field is dropped
        // under an hour; negative input shows 00:00.
        int total = Math.max(0, ms / 1000);
        int h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN these use the previous down point, but they are not used in that case.
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mGesture = GESTURE_NONE;
                // Claiming the down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture is chosen only once, and only when a video is in a playable state.
                // Until then mGesture stays NONE and moveGesture does nothing.
                if (mGesture == GESTURE_NONE && mPlayer != null && mPlayer.isInPlaybackState()) {
                    startGesture(dx, dy);
                }
                moveGesture(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
                endGesture(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endGesture(false);
                return true;
        }
        return true;
    }

    private void startGesture(float dx, float dy) {
        // Horizontal wins only if it passes the slop and exceeds the vertical movement.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mGesture = GESTURE_SEEK;
            mSeekStart = mSeekTarget = mPlayer.getCurrentPosition();
        } else if (Math.abs(dy) > mTouchSlop) {
            // The side is chosen from where the finger went down, not where it is now.
            if (mDownX < getWidth() / 2f) {
                if (mActivity == null) {
                    // Without a host activity the gesture stays NONE, so the next move tries to
                    // classify it again.
                    return;
                }
                mGesture = GESTURE_LIGHT;
                mStartBrightness = mActivity.getWindow().getAttributes().screenBrightness;
                // A negative window brightness means the window follows the system setting, so the
                // system value 0–255 is scaled to 0–1; for example, 128 becomes about 0.5.
                if (mStartBrightness < 0) {
                    try {
                        mStartBrightness = Settings.System.getInt(getContext().getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS) / 255f;
                    } catch (Settings.SettingNotFoundException e) {
                        mStartBrightness = 0.5f;
                    }
                }
            } else {
                mGesture = GESTURE_VOLUME;
                // Volume in the stream's own steps, not percent.
                mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
    }

    private void moveGesture(float dx, float dy) {
        // Floored at 1 so that a view not yet laid out can't divide by zero.
        int width = Math.max(1, getWidth()), height = Math.max(1, getHeight());
        if (mGesture == GESTURE_SEEK) {
            int duration = mPlayer.getDuration();
            if (duration <= 0) {
                return;
            }
            // One screen width spans the whole video, at most five minutes.
            int span = Math.min(duration, 5 * 60 * 1000);
            // For width 1000 px and a 10-minute video, span is 300000 ms, so dx 250 adds 75000 ms;
            // the target is clamped to between 0 and the duration.
            mSeekTarget = Math.max(0, Math.min(duration, mSeekStart + (int) (dx / width * span)));
            if (mViewCallBack != null) {
                mViewCallBack.showProgressDialog(dx, formatTime(mSeekTarget), mSeekTarget, formatTime(duration), duration);
            }
        } else if (mGesture == GESTURE_LIGHT) {
            // Moving up (negative dy) brightens, and the full view height covers the full range.
            // From 0.5, dy −300 on a 600 px view gives 1.0. The floor is 0.01.
            float brightness = Math.max(0.01f, Math.min(1f, mStartBrightness - dy / height));
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.screenBrightness = brightness;
            mActivity.getWindow().setAttributes(lp);
            if (mViewCallBack != null) {
                mViewCallBack.showLightDialog(-dy, (int) (brightness * 100));
            }
        } else if (mGesture == GESTURE_VOLUME) {
            int max = Math.max(1, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // With max 15 and start 7, dy −200 on a 600 px view adds round(5), giving 12, reported
            // as 80 percent.
            int volume = Math.max(0, Math.min(max, mStartVolume + Math.round(-dy / height * max)));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if (mViewCallBack != null) {
                mViewCallBack.showVolumeDialog(-dy, volume * 100 / max);
            }
        }
    }

    /**
     * up is false for ACTION_CANCEL, which only dismisses dialogs, with no seek and no bar toggle.
     */
    private void endGesture(boolean up) {
        switch (mGesture) {
            case GESTURE_SEEK:
                if (mViewCallBack != null) {
                    mViewCallBack.dismissProgressDialog();
                }
                if (up && mPlayer != null) {
                    mPlayer.seekTo(mSeekTarget);
                    show(DEFAULT_TIMEOUT);
                }
                break;
            case GESTURE_LIGHT:
                if (mViewCallBack != null) {
                    mViewCallBack.dismissLightDialog();
                }
                break;
            case GESTURE_VOLUME:
                if (mViewCallBack != null) {
                    mViewCallBack.dismissVolumeDialog();
                }
                break;
            default:
                // A touch that never became a gesture counts as a tap and toggles the bar.
                if (up && mPlayer != null) {
                    if (mShowing) {
                        hide();
                    } else {
                        show(DEFAULT_TIMEOUT);
                    }
                }
                break;
        }
        mGesture = GESTURE_NONE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending hide and progress posts so none of them runs after the view leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }
}
