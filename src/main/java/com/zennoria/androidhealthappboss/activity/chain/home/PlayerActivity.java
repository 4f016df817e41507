/*
 * Plays one video with the AliVc player on a SurfaceView and shows its details and collect state,
 * both fetched from the server. onCreate reads the URL and id from the intent, reports the play,
 * requests the details, registers a connectivity receiver, takes a wake lock and calls init, which
 * builds the surface. Once the surface exists, surfaceCreated calls startToPlay, and onPrepared
 * starts a one-second progress loop on mTimerHandler. mPlayer is the shared state: it is created
 * lazily and torn down on wifi loss, stop or destroy. Lifecycle callbacks pause on leaving and
 * resume on return unless back was pressed, tracked through isPausePlayer and isStopPlayer.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainShareActivity;
import com.zennoria.androidhealthappboss.activity.chain.alivideo.PlayerControl;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.fragment.chain.ChainHomeFragmemnt;
import com.zennoria.androidhealthappboss.model.chain.ISCollectBean;
import com.zennoria.androidhealthappboss.model.chain.PlayAndRecommendBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.receiver.ConnectionChangeReceiver;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.gradationscroll.FullyGridLayoutManager;
import com.zennoria.androidhealthappboss.view.gradationscroll.NoScrollRecyclerView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  Player
 */
public class PlayerActivity extends Activity {

    public static final String TAG = "PlayerActivitylog";
    /**
     * Parsed detail response, set only when initView gets code 000000 with non-empty data.
     */
    private PlayAndRecommendBean bean;
    /**
     * Raw detail response, kept so the tv_more click can pass it to MoreVideoActivity; it is null
     * until initView succeeds.
     */
    public String responseJosn;
    /**
     * Collect state shown by the star icon. initView sets it true when the server status is 0,
     * each star click flips it, and a failed collect request flips it back.
     */
    private boolean isCollected;
    private ISCollectBean iSCollectBean;
    private List<PlayAndRecommendBean.DataBean.VideosBean> videosRecommend;

    /**
     * Receives playback status codes 1 start, 2 stop, 3 pause and 4 resume, matching the STATUS_
     * constants. It is set through setStatusListener and is null by default, so every notify call
     * checks it first.
     */
    public interface StatusListener {
        int notifyStatus(int status);
    }

    private AliVcMediaPlayer  mPlayer            = null;
    private SurfaceHolder     mSurfaceHolder     = null;
    private SurfaceView       mSurfaceView       = null;
    private SeekBar           mSeekBar           = null;
    private RelativeLayout    mControllerLayout  = null;
    private TextView          mCurDurationView   = null;
    private LinearLayout      mErrInfoView       = null;
    private LinearLayout      mTipLayout         = null;
    private View              mBottomLayout;
    private boolean           mEnableUpdateProgress = true;
    /**
     * Last tip percent returned by show_tip_ui; -1 means there is no value since the tip was last
     * hidden.
     */
    private int               mLastPercent           = -1;
    /**
     * -1 makes getVideoSourcePath read the intent's TITLE and URI; any other value advances it to
     * the next loop-list entry.
     */
    private int               mPlayingIndex     = -1;
    /**
     * Filled by getVideoSourcePath, which clears both builders before appending.
     */
    private StringBuilder     msURI              = new StringBuilder("");
    private StringBuilder     msTitle            = new StringBuilder("");

    private Intent serviceIntent;
    private ConnectionChangeReceiver myReceiver;

    /**
     * Playback position in ms, saved before the player is torn down; a newly created player seeks
     * here when it is non-zero.
     */
    private int mPosition = 0;

    /**
     * Volume kept in 0..100, starting at 50 and stepped by one per vertical scroll event.
     */
    private int mVolumn = 50;
    private PlayerControl mPlayerControl = null;

    private PowerManager.WakeLock mWakeLock   = null;
    private GestureDetector mGestureDetector;
    private StatusListener mStatusListener = null;

    /**
     * Set once wifi is seen connected and cleared when wifi drops while mobile data is up, so the
     * teardown fires once per drop rather than on every broadcast.
     */
    private boolean isLastWifiConnected = false;
    /**
     * Set by the back key. Once set, onPause and onStop no longer pause the player and onResume no
     * longer resumes it.
     */
    private boolean isStopPlayer = false;
    /**
     * Set by pause and by the lifecycle pauses; onResume resumes playback only when it is true,
     * then clears it.
     */
    private boolean isPausePlayer = false;
    /**
     * Result of isRunningForeground at the last onStop; onStart logs when it was false.
     */
    private boolean isCurrentRunningForeground = true;
    private Boolean isFullscreenS = false;

    /**
     * Shows a toast and an alert after a wifi loss has torn the player down. The button that runs
     * initSurface rebuilds the surface, whose surfaceCreated then creates a new player that seeks
     * to the saved mPosition. The other button only closes the dialog.
     */
    protected void dialog() {
        ToastUtils.showShort(this,"网络不可以用");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("温馨提示");
        alertDialog.setIcon(R.mipmap.app_icon);
        alertDialog.setMessage("您的wifi已经断开,确定继续观看");
        alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initSurface();
                dialog.dismiss();
            }
        });

        alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Watches connectivity broadcasts and tears down the player when playback falls from wifi to
     * mobile data, then asks through dialog whether to continue.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
            Log.e(TAG, "mobile "  + mobConnected + " wifi " + wifiNetInfo.isConnected());
            // Remembers wifi. The teardown below needs a prior wifi connection, so a session that
            // has not yet seen wifi never triggers it.
            if (isLastWifiConnected == false && wifiNetInfo.isConnected()) {
                isLastWifiConnected = true;
            }

            // Example: wifi on, then wifi off with mobile connected. The position is saved, the
            // surface released, and the player stopped and destroyed. mPlayer is nulled so the
            // next surfaceCreated builds a new player.
            if (isLastWifiConnected && mobConnected && wifiNetInfo.isConnected() == false) {
                isLastWifiConnected = false;
                if (mPlayer != null) {
                    mPosition = mPlayer.getCurrentPosition();
                    mPlayer.releaseVideoSurface();
                    mPlayer.stop();
                    mPlayer.destroy();
                    mPlayer = null;
                }
                dialog();
            }
        }
    };

    /**
     * Command codes read by mTimerHandler.handleMessage.
     */
    public static final int CMD_START = 1;
    public static final int CMD_STOP = 2;
    public static final int CMD_PAUSE = 3;
    public static final int CMD_RESUME = 4;
    public static final int CMD_VOLUME = 5;
    public static final int CMD_SEEK = 6;

    /**
     * Status codes; the notifyStatus calls pass the same numbers as literals.
     */
    public static final int STATUS_START = 1;
    public static final int STATUS_STOP = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_RESUME = 4;

    public static final int TEST = 0;

    /**
     * Maps PlayerControl commands onto handler codes: command 5 becomes CMD_SEEK and command 6
     * becomes CMD_VOLUME, with extra carried in arg1.
     */
    private PlayerControl.ControllerListener mController = new PlayerControl.ControllerListener() {
        @Override
        public void notifyController(int cmd, int extra) {
            Message msg = Message.obtain();
            switch (cmd) {
                case 1:
                    msg.what = CMD_START;
                    break;
                case 2:
                    msg.what = CMD_STOP;
                    break;
                case 3:
                    msg.what = CMD_PAUSE;
                    break;
                case 4:
                    msg.what = CMD_RESUME;
                    break;
                case 5:
                    msg.what = CMD_SEEK;
                    msg.arg1 = extra;
                    break;
                case 6:
                    msg.what = CMD_VOLUME;
                    msg.arg1 = extra;
                    break;
            }
        }
    };

    /**
     * Adds vol to mVolumn and clamps the result: at 100 a further +1 stays 100, and at 0 a -1
     * stays 0. Without a player it does nothing, so the stored volume does not change.
     */
    private void onVolumeSlide(int vol) {
        if (mPlayer != null) {
            mVolumn+=vol;
            if (mVolumn > 100) {
                mVolumn = 100;
            }

            if (mVolumn < 0) {
                mVolumn = 0;
            }
            mPlayer.setVolume(mVolumn);
        }
    }

    /**
     * Turns vertical drags on the surface into one-step volume changes, one per scroll event.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A finger above its start point raises volume by one, for example start y 400 and now
            // 300, a difference of 100. Requiring distanceY over 0.5 ignores near-zero movement
            // between events.
            if (e1.getY() - e2.getY() > 0.5 && 0.5 < Math.abs(distanceY)) {
                onVolumeSlide(1);
            }

            // A difference under 0.5, meaning the finger is level with or below its start or less
            // than half a pixel above it, lowers volume by one. A difference of exactly 0.5 fails
            // both tests.
            if (e1.getY() - e2.getY() < 0.5 && 0.5 < Math.abs(distanceY)) {
                onVolumeSlide(-1);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Creates the lock on first use only. SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full
     * brightness while this screen plays. Each acquire is meant to pair with releaseWakeLock in
     * onPause or onDestroy.
     */
    private void acquireWakeLock() {
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SmsSyncService.sync() wakelock.");
        }
        mWakeLock.acquire();
    }

    /**
     * Callers check mWakeLock for null first. Nulling it here lets acquireWakeLock create a fresh
     * lock on the next onResume.
     */
    private void releaseWakeLock() {
        mWakeLock.release();
        mWakeLock = null;
    }

    /**
     * Logs every info event and drives the buffering tip from events 101 and 102.
     */
    private class VideoInfolistener implements MediaPlayer.MediaPlayerInfoListener{
        @Override
        public void onInfo(int what, int extra) {
            Log.e(TAG, "onInfo what = " + what + " extra = " + extra);
            switch (what) {
                // first frame rendered
                case 3:
                    if (mPlayer != null) {
                        // Logs the difference between two double properties read from the player,
                        // each defaulting to -1.
                        long firstrender_cost = (long) mPlayer.getPropertyDouble(18004, -1)
                                - (long) mPlayer.getPropertyDouble(18003, -1);
                        Log.e(TAG, "on Info first render start : " + firstrender_cost);
                    }
                    break;
                // buffering started
                case 101:
                    show_buffering_ui(true);
                    break;
                // buffering ended
                case 102:
                    show_buffering_ui(false);
                    break;
                // Event 104 shows the error layout.
                case 104:
                    report_error("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!", true);
                    break;
            }
        }
    }

    /**
     * Runs once the source is ready. It sets the total time and the seek bar range, starts the
     * one-second progress loop, shows the control bars for three seconds and hides the loading
     * tip.
     */
    private class VideoPreparedListener implements MediaPlayer.MediaPlayerPreparedListener {
        @Override
        public void onPrepared() {
            Log.e(TAG, "onPrepared");

            if (mPlayer != null) {
                update_total_duration(mPlayer.getDuration());
                mTimerHandler.postDelayed(mRunnable, 1 * 1000);
                show_progress_ui(true);
                mTimerHandler.postDelayed(mUIRunnable, 1 * 3000);

                Log.e(TAG, "333333");
                controlShow();

                mTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the loading tip, then shows the error layout for any listed error code. Each handled
     * code except 400 and 509 also resets the player. Unlisted codes change nothing beyond the
     * tip.
     */
    private class VideoErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        @Override
        public void onError(int what, int extra) {
            mTipLayout.setVisibility(View.GONE);
            if (mPlayer == null) {
                return;
            }
            switch (mPlayer.getErrorCode()) {
                case 400:
                    report_error("illegal call", true);
                    break;
                case 401:
                    report_error("视频资源或者网络不可用", true);
                    mPlayer.reset();
                    break;
                case 402:
                    report_error("no priority", true);
                    mPlayer.reset();
                    break;
                case 501:
                    report_error("unknown error", true);
                    mPlayer.reset();
                    break;
                case 502:
                    report_error("no input file", true);
                    mPlayer.reset();
                    break;
                case 503:
                    report_error("no surface", true);
                    mPlayer.reset();
                    break;
                case 504:
                    report_error("视频资源或者网络不可用", true);
                    mPlayer.reset();
                    break;
                case 505:
                    report_error("no codec", true);
                    mPlayer.reset();
                    break;
                case 509:
                    report_error("auth failed", true);
                    break;
                case 510:
                    report_error("资源访问失败,请重试", true);
                    mPlayer.reset();
                    break;
                case 511:
                    report_error("缓冲超时,请确认网络连接正常后重试", true);
                    mPlayer.reset();
                    break;
            }
        }
    }

    private class VideoStoppedListener implements MediaPlayer.MediaPlayerStopedListener {
        @Override
        public void onStopped() {
            Log.e(TAG, "onVideoStopped.");
        }
    }

    private class VideoCompletelistener implements MediaPlayer.MediaPlayerCompletedListener {
        @Override
        public void onCompleted() {
            Log.e(TAG, "onCompleted.");
            Toast.makeText(PlayerActivity.this, "播放完毕", Toast.LENGTH_SHORT).show();
        }
    }

    private class VideoBufferUpdatelistener implements MediaPlayer.MediaPlayerBufferingUpdateListener {
        @Override
        public void onBufferingUpdateListener(int percent) {
        }
    }

    private class VideoSizeChangelistener implements MediaPlayer.MediaPlayerVideoSizeChangeListener {
        @Override
        public void onVideoSizeChange(int width, int height) {
            Log.e(TAG, "onVideoSizeChange width = " + width + " height = " + height);
        }
    }

    /**
     * Ends a seek started from the seek bar. onStartTrackingTouch stopped progress updates, and
     * they resume here.
     */
    private class VideoSeekCompletelistener implements MediaPlayer.MediaPlayerSeekCompleteListener {

        @Override
        public void onSeekCompleted() {
            mEnableUpdateProgress = true;
        }
    }

    /**
     * Ties the player to the surface's life: a new surface is attached to an existing player or
     * starts a new one, and a destroyed surface is released from the player.
     */
    private SurfaceHolder.Callback mSurfaceHolderCB = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            holder.setKeepScreenOn(true);
            Log.e(TAG, "AlivcPlayer onSurfaceCreated.");
            // An existing player gets the new surface; with no player, startToPlay creates and
            // prepares one.
            if (mPlayer != null) {
                mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
            } else {
                startToPlay();
            }
            if (mPlayerControl != null) {
                mPlayerControl.start();
            }

            Log.e(TAG, "AlivcPlayeron SurfaceCreated over.");
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e(TAG, "onSurfaceDestroy.");
            if(mPlayer != null) {
                mPlayer.releaseVideoSurface();
            }
        }

        // Passes size or format changes on to the player.
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Log.e(TAG, "onSurfaceChanged is valid ? " + holder.getSurface().isValid());

            if (mPlayer != null) {
                mPlayer.setSurfaceChanged();
            }
        }
    };

    /**
     * Hides both control bars. It is posted three seconds after the bars are shown, or after a
     * seek-bar touch ends.
     */
    Runnable mControlRunnable = new Runnable() {
        @Override
        public void run() {
            bottomControl.setVisibility(View.GONE);
            topControl.setVisibility(View.GONE);
        }
    };

    /**
     * Runs player commands on the main thread. It also holds the progress, UI and control-hiding
     * runnables, which onDestroy and the seek-bar touch handler remove by reference.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_START:
                    startToPlay();
                    break;
                case CMD_STOP:
                    stop();
                    break;
                case CMD_PAUSE:
                    pause();
                    break;
                case CMD_RESUME:
                    start();
                    break;
                case CMD_VOLUME:
                    mPlayer.setVolume(msg.arg1);
                    break;
                case CMD_SEEK:
                    mPlayer.seekTo(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Updates the seek bar every second while the player is playing. It reposts itself even when
     * paused or without a player, and only onDestroy removes it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null &&
                    mPlayer.isPlaying() == true) {
                update_progress(mPlayer.getCurrentPosition());
            }
            mTimerHandler.postDelayed(this, 1 * 1000);
        }
    };

    Runnable mUIRunnable = new Runnable() {
        @Override
        public void run() {
            show_progress_ui(false);
        }
    };

    /**
     * Skipped while the user drags the thumb or a seek is pending, so the timer does not move the
     * thumb under the finger.
     */
    private void update_progress(int ms) {
        if (mEnableUpdateProgress) {
            mSeekBar.setProgress(ms);
        }
    }

    private void update_second_progress(int ms) {
        if (mEnableUpdateProgress) {
            mSeekBar.setSecondaryProgress(ms);
        }
    }

    private void show_progress_ui(boolean bShowPause) {
    }

    private void show_pause_ui(boolean bShowPauseBtn, boolean bShowReplayBtn) {
    }

    /**
     * Shows or hides the tip and returns a percent capped at 100 that never goes down while the
     * tip stays shown. Example: with last 40, a new 30 returns 40, while a new 55 returns 55 and
     * stores it. Hiding resets the memory to -1 after the return value is computed.
     */
    private int show_tip_ui(boolean bShowTip, float percent) {
        int vnum = (int)percent;
        if (vnum > 100) {
            vnum = 100;
        }
        mTipLayout.setVisibility(bShowTip ? View.VISIBLE : View.GONE);
        if (mLastPercent < 0) {
            mLastPercent = vnum;
        } else if (vnum < mLastPercent) {
            vnum = mLastPercent;
        } else {
            mLastPercent = vnum;
        }
        if (!bShowTip) {
            mLastPercent = -1;
        }

        return vnum;
    }

    private void show_buffering_ui(boolean bShowTip) {
        mTipLayout.setVisibility(bShowTip ? View.VISIBLE : View.GONE);
    }

    /**
     * Rounds the duration to whole seconds for the label. For example, 125600 ms gives 125.6 +
     * 0.5, truncated to 126 s and shown as 2:6, since seconds are not zero-padded. The seek bar
     * range is set in ms, so progress and seeks use the player's ms directly.
     */
    private void update_total_duration(int ms) {
        int seconds = (int) ((float) ms / 1000 + 0.5f);
        int min = seconds / 60;
        int sec = seconds % 60;
        TextView total = (TextView) findViewById(R.id.total_duration);
        total.setText(min + ":" + sec);

        SeekBar sb = (SeekBar) findViewById(R.id.progress);
        sb.setMax(ms);
        sb.setProgress(0);
        sb.setSecondaryProgress(0);
        // The seek bar listener is installed here, on each prepare, rather than in init.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromuser) {
                // Uses the same rounding as the total: 59600 ms becomes 60 s, shown as 1:0. It
                // runs for timer updates as well as drags.
                int seconds = (int) ((float) i / 1000 + 0.5f);
                int min = seconds / 60;
                int sec = seconds % 60;
                String strCur = String.format("%1$d:%2$d", min, sec);
                mCurDurationView.setText(strCur);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops timer updates while the thumb is held; onStopTrackingTouch or
                // onSeekCompleted turns them back on.
                mEnableUpdateProgress = false;

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to where the thumb was released. Progress updates stay off until
                // onSeekCompleted. Without a player nothing is sought and updates resume.
                int ms = seekBar.getProgress();
                if (mPlayer != null) {
                    mPlayer.seekTo(ms);
                } else {
                    mEnableUpdateProgress = true;
                }
            }
        });
    }

    /**
     * Changes visibility only when the layout is already visible or the error is to be shown, so a
     * hide request on a gone layout does nothing. The message itself is only logged.
     */
    private void report_error(String err, boolean bshow) {
        LogUtils.e(TAG, "err " + err + " show " + bshow);
        if (mErrInfoView.getVisibility() != View.GONE || bshow == true) {
            mErrInfoView.setVisibility(bshow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Detaches the player from the current surface, unregisters the holder callback and drops
     * every view in the container. The player itself is not stopped here.
     */
    public void switchSurface(View view) {
        if (mPlayer != null) {
            mPlayer.releaseVideoSurface();
            mSurfaceHolder.removeCallback(mSurfaceHolderCB);
            // 删除其他surface
            FrameLayout frameContainer = (FrameLayout) findViewById(R.id.GLViewContainer);
            frameContainer.removeAllViews();
        }
    }

    /**
     * Builds a fresh full-size SurfaceView in the container and registers the holder callback, so
     * playback begins only when surfaceCreated fires. It then resolves the source fields through
     * getPlayUrl. It is called from init and again from the wifi dialog.
     */
    private boolean initSurface() {
        LogUtils.e(TAG, "initSurface");
        FrameLayout frameContainer = (FrameLayout) findViewById(R.id.GLViewContainer);
        frameContainer.setBackgroundColor(Color.rgb(0, 0, 0));

        mSurfaceView = new SurfaceView(this);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning false leaves the event to the view, so click listeners on the surface
                // still fire alongside volume gestures.
                return false;
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        mSurfaceView.setLayoutParams(params);
        // 删除其他surface
        frameContainer.removeAllViews();
        // add surface
        frameContainer.addView(mSurfaceView);
        // Z-order
        mSurfaceView.setZOrderOnTop(false);
        // Add a holder callback to to get surface.
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceHolderCB);

        getPlayUrl();
        return true;
    }


    /**
     * 将dp值转换为px值，保证尺寸大小不变
     *
     * @param context  上下文对象
     * @param dipValue dp值
     * @return 当前屏幕下的像素值
     */
    public static int dip2px(Context context, float dipValue) {
        // Example: density 2.0 and 220 dp give 440.5, truncated to 440 px; adding 0.5 rounds to
        // the nearest pixel.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Looks up the player views, wires the scale, toggle, play-pause and seek-bar handlers, and
     * builds the surface. onCreate must set the layout and inject the fields first, because
     * playPauseButton is used directly here.
     */
    private boolean init() {
        LogUtils.e(TAG, "init");

        mTipLayout = (LinearLayout) findViewById(R.id.loading_layout);
        mSeekBar = (SeekBar)findViewById(R.id.progress);
        mCurDurationView = (TextView) findViewById(R.id.current_duration);
        mErrInfoView = (LinearLayout) findViewById(R.id.error_layout);
        mControllerLayout = (RelativeLayout) findViewById(R.id.controller_layout);
        final ImageButton scale = (ImageButton) findViewById(R.id.scale_button);

        scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles orientation from the current one. Landscape goes to portrait with the
                // video area 220 dp tall, and portrait goes to landscape with it filling the
                // parent. Either way, paused playback is resumed and the button icon swapped.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    FrameLayout frameContainer = (FrameLayout) findViewById(R.id.GLViewContainer);
                    ViewGroup.LayoutParams params = frameContainer.getLayoutParams();
                    params.height = dip2px(PlayerActivity.this,220);
                    ViewGroup.LayoutParams laypara = mControllerLayout.getLayoutParams();
                    laypara.height = dip2px(PlayerActivity.this,220);

                    if(mPlayer != null) {
                        if (!mPlayer.isPlaying()) {
                            start();
                        }
                    }
                    scale.setImageDrawable(getResources().getDrawable(R.drawable.uvv_player_scale_btn));
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    FrameLayout frameContainer = (FrameLayout) findViewById(R.id.GLViewContainer);
                    ViewGroup.LayoutParams params = frameContainer.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ViewGroup.LayoutParams laypara = mControllerLayout.getLayoutParams();
                    laypara.height = ViewGroup.LayoutParams.MATCH_PARENT;

                    if(mPlayer != null) {
                        if (!mPlayer.isPlaying()) {
                            start();
                        }
                    }
                    scale.setImageDrawable(getResources().getDrawable(R.drawable.uvv_star_zoom_in));

                }

            }
        });

        initSurface();
        initSurViewLister();

        // Tapping the player area shows the bars if the bottom bar is gone; otherwise it hides
        // both at once.
        mControllerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomControl.getVisibility() == View.GONE) {
                    Log.e(TAG, "1111111");
                    controlShow();
                } else {
                    bottomControl.setVisibility(View.GONE);
                    topControl.setVisibility(View.GONE);
                }
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts only with a player that is not playing and has a positive duration. Every
                // other case, including no player, goes to pause, which then only sets the button
                // icon.
                if (mPlayer != null && !mPlayer.isPlaying() && mPlayer.getDuration() > 0) {
                    start();
                } else {
                    pause();
                }
            }
        });

        // Keeps the bars visible while the seek bar is touched. A press cancels the pending hide,
        // and a release or cancel schedules one three seconds later. Returning false lets the seek
        // bar still handle the drag.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //删除定时器中的消息
                        mTimerHandler.removeCallbacks(mControlRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        mTimerHandler.postDelayed(mControlRunnable, 1 * 3000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mTimerHandler.postDelayed(mControlRunnable, 1 * 3000);
                        break;
                }
                return false;
            }
        });

        // The loading tip stays until onPrepared or an error hides it.
        mTipLayout.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Shows both bars and posts a hide three seconds later.
     */
    public void controlShow() {
        Log.e(TAG, "controlshow");
        bottomControl.setVisibility(View.VISIBLE);
        topControl.setVisibility(View.VISIBLE);

        mTimerHandler.postDelayed(mControlRunnable, 1 * 3000);
    }


    /**
     * Gives the current SurfaceView the same show-or-hide toggle as the controller layout.
     */
    public void initSurViewLister(){
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomControl.getVisibility() == View.GONE) {
                    Log.e(TAG, "222222");
                    controlShow();
                } else {
                    bottomControl.setVisibility(View.GONE);
                    topControl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills sURI and sTitle, clearing both first, and returns the index now playing. With curIndex
     * -1 it reads TITLE and URI from the extras and returns the loop list's SelectedIndex, or -1
     * without a loop list. Otherwise it moves to the next loop entry and wraps: curIndex 2 with
     * ItemCount 3 gives 3, which equals the count, so entry 0 is read. Expects the intent to carry
     * extras.
     */
    private int getVideoSourcePath(int curIndex, StringBuilder sURI, StringBuilder sTitle) {
        sURI.delete(0, sURI.length());
        sTitle.delete(0, sTitle.length());
        Bundle bundle = getIntent().getExtras();
        int selected = -1;

        if (curIndex == -1) {
            sTitle.append(bundle.getString("TITLE"));
            sURI.append(bundle.getString("URI"));
        }

        Bundle loopBundle = bundle.getBundle("loopList");
        if (loopBundle != null) {
            int count = loopBundle.getInt("ItemCount");
            if (curIndex == -1) {
                selected = loopBundle.getInt("SelectedIndex");
            } else {
                selected = (curIndex + 1);
                if (selected  == count) {
                    selected = 0;
                }

                sURI.append(loopBundle.getString("URI" + selected));
                sTitle.append(loopBundle.getString("TITLE" + selected));
            }
        }
        return selected;
    }

    /**
     * Builds the player on first use, or after stop or a wifi teardown has nulled it, then
     * prepares and plays videoUrl. msURI is only logged here.
     */
    private boolean startToPlay() {
        Log.e(TAG, "startToPlay");
        // Clears progress and the error layout before a new start.
        resetUI();

        if (mPlayer == null) {
            mPlayer = new AliVcMediaPlayer(this, mSurfaceView);
            mPlayer.setPreparedListener(new VideoPreparedListener());
            mPlayer.setErrorListener(new VideoErrorListener());
            mPlayer.setInfoListener(new VideoInfolistener());
            mPlayer.setSeekCompleteListener(new VideoSeekCompletelistener());
            mPlayer.setCompletedListener(new VideoCompletelistener());
            mPlayer.setVideoSizeChangeListener(new VideoSizeChangelistener());
            mPlayer.setBufferingUpdateListener(new VideoBufferUpdatelistener());
            mPlayer.setStopedListener(new VideoStoppedListener());
            Bundle bundle = getIntent().getExtras();
            // The decoder comes from the intent's decode_type extra, or 0 when it is absent.
            mPlayer.setDefaultDecoder(bundle.getInt("decode_type", 0));
            mPlayer.enableNativeLog();

            // Restores mPosition when it is non-zero, as it is after the wifi teardown.
            if (mPosition != 0) {
                mPlayer.seekTo(mPosition);
            }
        }
        Log.e("lwlyy","url " + msURI.toString() );

        mPlayer.prepareAndPlay(videoUrl);

        if (mStatusListener != null) {
            mStatusListener.notifyStatus(1);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);

        return true;
    }

    private void resetUI() {
        mSeekBar.setProgress(0);
        show_pause_ui(false, false);
        show_progress_ui(false);
        mErrInfoView.setVisibility(View.GONE);
    }

    /**
     * Pauses and sets isPausePlayer so onResume resumes later. The button icon changes even when
     * there is no player.
     */
    private void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            isPausePlayer = true;
            if (mStatusListener != null) {
                mStatusListener.notifyStatus(3);
            }
            show_pause_ui(true, false);
            show_progress_ui(true);

        }
        playPauseButton.setImageDrawable(getResources().getDrawable(R.mipmap.video_stop));


    }

    /**
     * Plays from the current position and notifies status 4. The icon changes even without a
     * player.
     */
    private void start() {
        if (mPlayer != null) {
            mPlayer.play();
            if (mStatusListener != null) {
                mStatusListener.notifyStatus(4);
            }
            show_pause_ui(false, false);
            show_progress_ui(false);
        }
        playPauseButton.setImageDrawable(getResources().getDrawable(R.mipmap.video_play));


    }

    /**
     * Stops and destroys the player and nulls mPlayer, so a later startToPlay builds a new one
     * with fresh listeners.
     */
    private void stop() {
        Log.e(TAG, "AudioRender: stop play");
        if(mPlayer != null) {
            mPlayer.stop();
            if (mStatusListener != null) {
                mStatusListener.notifyStatus(2);
            }
            mPlayer.destroy();
            mPlayer = null;
        }
    }

    /**
     * Stores the index returned by getVideoSourcePath so the next call can advance from it.
     */
    private void getPlayUrl() {
        mPlayingIndex = getVideoSourcePath(mPlayingIndex, msURI, msTitle);
    }

    /**
     * URL from the intent extra ChainHomeFragmemnt.VIDEO_URL. onCreate sets up playback only when
     * it is non-null, and startToPlay plays it.
     */
    private String videoUrl;
    /**
     * Read as an int extra first, then replaced by the long videoId extra when the screen is
     * opened from outLineFragment.
     */
    private long videoId;
    /**
     * These injected fields are set by PlayerActivity$$ViewInjector.inject through
     * ButterKnife.inject in onCreate.
     */
    @InjectView(R.id.top_control)
    LinearLayout topControl;
    @InjectView(R.id.bottom_control)
    RelativeLayout bottomControl;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.iv_share)
    ImageView ivShare;
    @InjectView(R.id.iv_star)
    ImageView ivStar;
    @InjectView(R.id.iv_downloadVideo)
    ImageView ivDownloadVideo;
    @InjectView(R.id.play_pause_button)
    ImageButton playPauseButton;
    private Toolbar toolbar_controlfragment;
    private RelativeLayout rl_home_fragment;
    private TextView tv_video_des;
    private TextView tv_video_name;
    private TextView tv_video_time;
    private TextView tv_video_updateTime;
    @InjectView(R.id.tv_more)
    TextView tvMore;
    private NoScrollRecyclerView recyclerview;

    /**
     * Sets a portrait layout and injects views. With a video URL it then starts the play report,
     * the detail request, the connectivity receiver, the wake lock and init; without one it shows
     * a toast and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate.");
        super.onCreate(savedInstanceState);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_aliplayer);
        // Must follow setContentView, because the injected views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        final Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        videoUrl = intent.getStringExtra(ChainHomeFragmemnt.VIDEO_URL);
        videoId = intent.getIntExtra(ChainHomeFragmemnt.VIDEO_ID, 0);
        LogUtils.e("ID",videoId+"");
        if (videoUrl != null) {

            LogUtils.e("视频地址", videoUrl);
            msURI.append(videoUrl);
            // Reported with the id read from the int extra, before the outLineFragment branch can
            // replace it.
            addVideoPlay(String.valueOf(videoId));
            if ("outLineFragment".equals(from)) {
                LogUtils.e("已下载完成开启的");
                String videoName = intent.getStringExtra("videoName");
                String url = intent.getStringExtra("url");
                videoId = intent.getLongExtra("videoId", 0);
                LogUtils.e("本地地址"+ url + "videoid"+ videoId);
                LogUtils.e("开始播放");
                tv_video_name = (TextView) findViewById(R.id.tv_video_name);
                tv_video_name.setText(videoName);
            }

            tv_video_des = (TextView) findViewById(R.id.tv_video_des);
            tv_video_name = (TextView) findViewById(R.id.tv_video_name);
            tv_video_time = (TextView) findViewById(R.id.tv_video_time);
            tv_video_updateTime = (TextView) findViewById(R.id.tv_video_updateTime);
            recyclerview =  (NoScrollRecyclerView) findViewById(R.id.recyclerview);
            rl_home_fragment = (RelativeLayout) findViewById(R.id.rl_home_fragment);
            // initView takes a Long, so the long id is boxed. Its response fills the text views
            // found just above.
            initView(videoId);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, intentFilter);

            // -1 makes getVideoSourcePath, reached through init and initSurface, read the intent's
            // own TITLE and URI.
            mPlayingIndex = -1;
            acquireWakeLock();

            // 初始化布局
            init();
        } else {
            Toast.makeText(this, "url 为null ", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);

        }
    }


    /**
     * Stores the listener that receives status codes; null turns notifications off.
     */
    public void setStatusListener(StatusListener listener) {
        mStatusListener = listener;
    }
    @Override
    protected void onDestroy() {
        Log.e(TAG, "AudioRender: onDestroy.");
        // Ends the progress loop so it stops posting after the activity is gone.
        mTimerHandler.removeCallbacks(mRunnable);
        if (mWakeLock != null) {
            releaseWakeLock();
        }
        // The receiver is registered only when videoUrl is non-null, so the same test guards
        // unregistering.
        if (connectionReceiver != null && videoUrl != null) {
            unregisterReceiver(connectionReceiver);
        }
        // Saves the position; stop then destroys the player and nulls mPlayer.
        if(mPlayer != null) {
            mPosition = mPlayer.getCurrentPosition();
            stop();

            if (mPlayerControl != null) {
                mPlayerControl.stop();
            }

        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
        // onPause released and nulled the lock, so it is acquired again here.
        if (mWakeLock == null) {
            acquireWakeLock();
        }

        // Resumes only playback that was paused and not left through the back key. Example: Home
        // pauses the player in onPause, and returning plays it again.
        if (mPlayer != null && !isStopPlayer && isPausePlayer) {
            isPausePlayer = false;
            mPlayer.play();
            show_pause_ui(false, false);
            show_progress_ui(false);
        }
    }

    @Override
    protected void onStart() {
        Log.e(TAG, "onStart.");
        super.onStart();
        if (isCurrentRunningForeground) {
        } else {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
        }
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause.");
        super.onPause();
        if (mWakeLock != null) {
            releaseWakeLock();
        }

        // Pauses on leaving unless back was pressed or playback is already paused. The same guard
        // in onStop keeps a second pause from running.
        if (!isStopPlayer && !isPausePlayer && mPlayer != null) {
            mPlayer.pause();
            isPausePlayer = true;
        }
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop.");
        super.onStop();

        isCurrentRunningForeground = isRunningForeground();
        if (isCurrentRunningForeground == false) {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }

        if (!isStopPlayer && !isPausePlayer && mPlayer != null) {
            mPlayer.pause();
            isPausePlayer = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Marks the exit so onPause and onStop skip pausing and onResume never restarts
            // playback; the player is destroyed later in onDestroy.
            isStopPlayer = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when a running process with foreground importance has this app's process name,
     * and false otherwise.
     */
    public boolean isRunningForeground () {
        ActivityManager am= (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos= am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                if(appProcessInfo.processName.equals(this.getApplicationInfo().processName)) {
                    Log.e(TAG, "EntryActivity isRunningForeGround");
                    return true;
                }
            }
        }
        Log.e(TAG, "EntryActivity isRunningBackGround");
        return false;
    }

    /**
     * Only logs the new orientation; the scale button has already applied the layout changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v("Himi","onConfigurationChanged_ORIENTATION_LANDSCAPE");
        }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.v("Himi","onConfigurationChanged_ORIENTATION_PORTRAIT");
        }
    }

    /**
     * The same endpoint serves both add and remove, keyed by token and videoId. The star icon and
     * isCollected are changed before the request, and a failed request changes them back.
     */
    private void collectFromServer() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SPUtils.getString(PlayerActivity.this, "chain_token", ""));
        hashMap.put("videoId", videoId + "");
        VolleyHttpRequest.String_request(Constant.CHAIN_ADD_OR_REMOVE_COLLECT, hashMap, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("收藏成功" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String data = object.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                isCollected = !isCollected;
                ivStar.setImageResource(isCollected ? R.mipmap.collected : R.mipmap.collect);
            }
        });
    }

    /**
     * Bound to the five views by the injector; switches on the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.iv_star, R.id.iv_share, R.id.iv_downloadVideo, R.id.tv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);

                break;
            case R.id.iv_star:
                // The icon shows the new state before the request. One endpoint serves both add
                // and remove, so both branches make the same call.
                if(isCollected) {
                    ivStar.setImageResource(R.mipmap.collect);
                    collectFromServer();
                } else {
                    ivStar.setImageResource(R.mipmap.collected);
                    collectFromServer();
                }
                // Flipped once the request is issued, in either branch.
                isCollected = !isCollected;
                break;
            case R.id.iv_share:
                startActivity(new Intent(this, ChainShareActivity.class));
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            case R.id.tv_more:
                // Passes the raw detail JSON, which is null before initView succeeds, with request
                // code 100.
                Intent intent2 = new Intent(this, MoreVideoActivity.class);
                intent2.putExtra("json",responseJosn);
                startActivityForResult(intent2,100);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
        }
    }

    /**
     * Reports the play with the stored token and id. Code 000101 in the response opens the
     * NotifyExitPop over rl_home_fragment; other codes are ignored, and parse failures are only
     * printed.
     */
    private void addVideoPlay(String videoId) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("token", SPUtils.getString(PlayerActivity.this, "chain_token", ""));
        infos.put("videoId", videoId);

        VolleyHttpRequest.String_request(Constant.CHAIN_VIDEO_PLAY, infos, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("播放记录添加成功", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("000101")) {
                        NotifyExitPop notifyExitPop = new NotifyExitPop(PlayerActivity.this,rl_home_fragment);
                        notifyExitPop.createNotifyExitPop();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                LogUtils.e("请求失败" + error);
            }
        });
    }

    /**
     * Requests details with the token and id formatted into the URL. On code 000000 with non-empty
     * data it keeps the raw response, parses it and sets the collect state from status, where 0
     * means collected. It then fills the text views and a two-column grid layout manager. A
     * network failure shows a toast.
     */
    private void initView(Long videoId)  {

        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_VIDEO_PLAY_AND_RECOMMEND,SPUtils.getString(PlayerActivity.this, "chain_token", ""),videoId,""), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("播放界面访问的数据",response);

                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    if (object.getString("code").equals("000000") && !object.getString("data").equals("")) {
                        responseJosn = response;
                        bean = JsonUtilChain.json2Bean(response, PlayAndRecommendBean.class);
                        if (bean.code.equals("000000")) {
                            LogUtils.e("---视频名称"+ bean.data.name);
                            videosRecommend = bean.data.videos;
                            isCollected = bean.data.status == 0;
                            if (bean.data.status == 0) {
                                ivStar.setImageResource(R.mipmap.collected);
                            } else {
                                ivStar.setImageResource(R.mipmap.star);
                            }
                            tv_video_des.setText(bean.data.remark);
                            tv_video_name.setText(bean.data.name);
                            String time = "0";
                            LogUtils.e("视频时长",""+bean.data.duration);
                            tv_video_time.setText(time);
                            tv_video_updateTime.setText("更新时间 " + bean.data.updateTime);

                            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(PlayerActivity.this, 2);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerview.setLayoutManager(layoutManager);
                        } else if (bean.code.equals("000101")){
                            NotifyExitPop notifyExitPop = new NotifyExitPop(PlayerActivity.this, rl_home_fragment);
                            notifyExitPop.createNotifyExitPop();
                        }
                    }
                    // Checked on the raw JSON separately from the success branch, so 000101 shows
                    // the popup even when data is empty.
                    if ( object.getString("code").equals("000101")) {
                        NotifyExitPop notifyExitPop = new NotifyExitPop(PlayerActivity.this, rl_home_fragment);
                        notifyExitPop.createNotifyExitPop();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(PlayerActivity.this, "网络异常,请检查...");
            }
        });
    }

}
