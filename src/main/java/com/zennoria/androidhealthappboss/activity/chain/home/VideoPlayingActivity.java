/*
 * Plays one course video, either streamed or as a downloaded and decrypted file, and shows its
 * details, episode list, lecturer, recommendations, praise and favourite state around the player.
 * Most setup runs in onStart: with the "is_finish" extra the activity goes straight to landscape
 * and fullPlay decrypts a stored file on a worker thread and hands the path back through handler;
 * otherwise it checks the network and then runs init, which fires two requests, initView for
 * playback data and fetchInfo for the group, lecturer and recommendations. Playback position is
 * saved in SPUtils under "currentPosition" plus videoId and read back when a stream starts. Shared
 * fields such as videoId, videoUrl, isVip, isFree and isLogin are written by those responses and
 * read by the click handlers, so their values depend on which reply has already arrived.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.DbUtils;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainShareActivity;
import com.zennoria.androidhealthappboss.adapter.RecommendVideoListAdapter;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.download.DownloadServices;
import com.zennoria.androidhealthappboss.events.DownSatus;
import com.zennoria.androidhealthappboss.fragment.chain.ChainHomeFragmemnt;
import com.zennoria.androidhealthappboss.model.chain.ISCollectBean;
import com.zennoria.androidhealthappboss.model.chain.PlayAndRecommendBean;
import com.zennoria.androidhealthappboss.model.videocollectinfo.Lecturer;
import com.zennoria.androidhealthappboss.model.videocollectinfo.VideoCollectionInfo;
import com.zennoria.androidhealthappboss.model.videocollectinfo.Videogroup;
import com.zennoria.androidhealthappboss.model.videocollectinfo.Videolist;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FileEnDecryptManager;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.Navigator;
import com.zennoria.androidhealthappboss.util.NetUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ScreenSwitchUtils;
import com.zennoria.androidhealthappboss.util.StatusBarCompat;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.gradationscroll.FullyGridLayoutManager;
import com.zennoria.androidhealthappboss.view.gradationscroll.NoScrollRecyclerView;
import com.zennoria.androidhealthappboss.view.videoview.UniversalMediaController;
import com.zennoria.androidhealthappboss.view.videoview.UniversalVideoView;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放界面
 */
public class VideoPlayingActivity extends Activity implements View.OnClickListener,UniversalMediaController.ViewCallBack {

    /**
     * Public extra-name constant; onStart reads its extras through ChainHomeFragmemnt's keys and
     * literal names rather than through this field or VIDEO_ID and VIDEO_NAME.
     */
    public static String VIDEO_URL = "video_url";
    /**
     * ButterKnife fills these annotated views in onStart, after setContentView. Several of them
     * hold the same view that is also looked up by findViewById into a second field, for example
     * ivBack and iv_back.
     */
    @InjectView(R.id.video_layout)
    FrameLayout videoLayout;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.iv_share)
    ImageView ivShare;
    @InjectView(R.id.iv_star)
    ImageView ivStar;
    @InjectView(R.id.iv_lecturer)
    ImageView ivLecturer;
    @InjectView(R.id.tv_lec_name)
    TextView tvLecName;
    @InjectView(R.id.tv_video_name)
    TextView tvVideoName;
    @InjectView(R.id.tv_lec_sex)
    ImageView tvLecSex;
    @InjectView(R.id.tv_praise)
    TextView tvPraise;
    @InjectView(R.id.iv_praise)
    ImageView iv_praise;
    @InjectView(R.id.tv_play_count)
    TextView tvPlayCount;
    @InjectView(R.id.tv_lec_info)
    TextView tvLecInfo;
    @InjectView(R.id.tv_honour)
    TextView tvLecHonour;
    @InjectView(R.id.tv_video_num)
    TextView tvVideoNum;
    @InjectView(R.id.tv_good_at)
    TextView tvGoodAt;
    @InjectView(R.id.tv_choice)
    TextView tvChoice;
    @InjectView(R.id.tv_info)
    TextView tvInfo;
    @InjectView(R.id.tv_lecturer)
    TextView tvLecturer;
    @InjectView(R.id.v_choice)
    View vChoice;
    @InjectView(R.id.v_info)
    View vInfo;
    @InjectView(R.id.v_lecturer)
    View vLecturer;
    @InjectView(R.id.rv_choice)
    RecyclerView rv_choice;
    @InjectView(R.id.ll_choice)
    LinearLayout llChoice;
    @InjectView(R.id.ll_info)
    LinearLayout llInfo;
    @InjectView(R.id.ll_lecturer)
    LinearLayout llLecturer;
    @InjectView(R.id.tv_video_info)
    TextView tvVideoInfo;
    @InjectView(R.id.tv_video_time)
    TextView tvVideoTime;
    @InjectView(R.id.toolbar_controlfragment)
    RelativeLayout toolbarControlfragment;

    public static String VIDEO_ID = "video_id";
    public static String VIDEO_NAME = "video_name";
    private static final String TAG = "test";
    private View mBottomLayout;

    /**
     * Controller bound to mVideoView. Its public mIsFullScreen flag drives the sensor listener,
     * and its mPlayer field tells turn_button whether a player exists yet.
     */
    public UniversalMediaController mMediaController;
    ImageView iv_pause=null;

    private View mVideoLayout;

    private UniversalVideoView mVideoView;
    private PlayAndRecommendBean bean;
    private ISCollectBean iSCollectBean;
    private ImageButton turn_button;
    private RelativeLayout toolbar_controlfragment;
    private ImageView iv_back;
    private ImageView iv_share;
    private ImageView iv_star;
    private TextView tv_more,tv_video_des,tv_video_name,tv_video_time,tv_video_updateTime;
    /**
     * Mirrors the fullscreen state reported by videoViewCallback.onScaleChange; onKeyDown reads it
     * to turn Back into an exit-fullscreen click.
     */
    private Boolean isFullscreenS=false;
    private Boolean isNoWifi=false;
    private NoScrollRecyclerView recyclerview;
    private RelativeLayout rl_home_fragment;
    private String videoUrl;
    private String videoUrlMp4;

    /**
     * True when the activity was opened with "is_finish"; it selects the offline path, where
     * iv_pause replays the local mp4 through fullPlay instead of streaming.
     */
    boolean isFull;
    /**
     * Set when a download record exists for the current mp4 URL or a download was just started;
     * while true the download button only shows a toast.
     */
    boolean isLoading;
    private Intent serviceIntent;
    private ImageView iv_downloadVideo;

    protected ImageView mDialogIcon;
    protected ProgressBar mDialogLightProgressBar;
    protected ProgressBar mDialogProgressBar;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    protected ProgressBar mDialogVolumeProgressBar;
    protected Dialog mLightDialog;
    protected Dialog mProgressDialog;
    protected Dialog mVolumeDialog;

    ScreenSwitchUtils screenSwitchUtils;

    @InjectView(R.id.ll_praise)
    LinearLayout ll_praise;

    /**
     * Stays null until registerReceiver runs, which happens only on the streaming path after the
     * network check allows it.
     */
    private ConnectionChangeReceiver myReceiver;
    /**
     * Set when the user declines or cannot start playback because of the network state at start.
     */
    boolean netIsNotUse;
    //传感器管理器
    SensorManager sm;
    private Sensor sensor;
    /**
     * Worker that decrypts the downloaded file in fullPlay; onDestroy interrupts it if it is still
     * running.
     */
    Thread thread;
    /**
     * Indexes into SensorEvent.values for the three axes used by the orientation calculation
     * below.
     */
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;

    //传感器监听器
    SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Converts the gravity vector into a device rotation in degrees. Upright portrait,
            // values (0, 9.8, 0), gives Y = -9.8, angle atan2(9.8, 0) = 90 and orientation 90 - 90
            // = 0. Landscape, values (9.8, 0, 0), gives angle atan2(0, -9.8) = 180 and orientation
            // -90, normalised to 270.
            float[] values = event.values;
            int orientation = -1;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // Squared length of the horizontal part of gravity. When it is under a quarter of Z
            // squared the device lies close to flat, and orientation stays -1.
            float magnitude = X*X + Y*Y;
            // Don't trust the angle if the magnitude is small compared to the y value
            if (magnitude * 4 >= Z*Z) {
                // Degrees per radian, used to turn the atan2 result into degrees.
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float)Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - (int)Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    // Brings the angle into 0 to 359 so the range tests below work; for example
                    // 450 becomes 90 and -90 becomes 270.
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // Orientations within 45 degrees of 90 or 270 count as landscape. In landscape with
            // the controller in fullscreen, or in portrait or flat (-1) without fullscreen, the
            // forced orientation is released to UNSPECIFIED so the sensor can rotate the screen
            // again.
            if(orientation>45&&orientation<135||orientation>225&&orientation<315){
                if(mMediaController.mIsFullScreen){
                    VideoPlayingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }

            }else{
                if(!mMediaController.mIsFullScreen){
                    VideoPlayingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };



    /**
     * Main-thread handler that receives the decryption result from fullPlay's worker thread,
     * because the video view may only be touched on the UI thread.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 12 carries the path returned by encodeUrl in obj, or null when no usable
            // decrypted file was produced.
            switch (msg.what){
                case 12:
                    // A null path shows two toasts and closes the activity, because there is
                    // nothing local to play.
                    if(msg.obj==null){
                        ToastUtils.showShort(VideoPlayingActivity.this,"解密失败");
                    }
                    if(msg.obj==null){
                        ToastUtils.showShort(VideoPlayingActivity.this,"没有找到下载视频");
                        finish();
                    }else{
                        // A non-null obj is the decrypted temp file path, which is played
                        // directly.
                        mVideoView.setVideoPath((String )msg.obj);
                    }
                    break;


            }

        }
    };

    /**
     * Layout inflated in onStart.
     */
    protected int getContentViewId() {

        return R.layout.activity_video;
    }

    /**
     * Does nothing beyond the superclass; all view and data setup is in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Cover image URL from the initView response, loaded into iv_pause as the poster.
     */
    String coverssAddress=null;
    /**
     * Runs the whole screen setup each time the activity starts, so coming back from another
     * activity inflates the layout again, re-injects the views and repeats the network checks. It
     * reads the launch extras, configures JPush and MobclickAgent, wires the controller, and then
     * branches between the offline fullPlay path and the streaming path.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Missing id extras default to 0, which init later turns into an empty string in the
        // request URLs.
        Intent intent = getIntent();
        intent.getStringExtra("from");
        // videoUrl is the streamed address and videoUrlMp4 the address used as the key of a
        // downloaded copy; the offline path only needs the mp4 one.
        videoUrl = intent.getStringExtra(ChainHomeFragmemnt.VIDEO_URL);
        videoUrlMp4=intent.getStringExtra("videoUrlmp4");
        videoId=intent.getLongExtra(ChainHomeFragmemnt.VIDEO_ID,0);
        videoGroupId=intent.getLongExtra("video_group_id",0);
        // Chooses the offline path below; it is false unless the caller asked for it.
        isFull=intent.getBooleanExtra("is_finish",false);
        LogUtils.e("lwlID",videoId+"");
        LogUtils.e("lwl视频地址",videoUrl+"");
        LogUtils.e("lwl视频地址 mp4",videoUrlMp4+"");

        // Views must be inflated before ButterKnife.inject, otherwise the annotated fields stay
        // null.
        setContentView(getContentViewId());
        ButterKnife.inject(this);
        StatusBarCompat.compat(this);
        //设置极光推送策略
        setPustTime();

        //自定义推送消息样式
        setCustomNotificationStyle();

        //控制通知栏的数目
        JPushInterface.setLatestNotificationNumber(this, 5);

        // An alias is only set for a logged-in user with a stored non-zero "chain_userid".
        if (FunctionUtils.userIsLogin(VideoPlayingActivity.this)) {
            int user_id = SPUtils.getInt(VideoPlayingActivity.this, "chain_userid", 0);
            if (user_id != 0) {
                LogUtils.e("进入设置别名");
                setAlias();
            }
        }
        // Registers this activity with MyApp; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);
        MobclickAgent.updateOnlineConfig(this);
        //设置session间隔时长
        MobclickAgent.setSessionContinueMillis(40);
        //采用手动模式采集数据，监测app内按界面跳转
        MobclickAgent.openActivityDurationTrack(false);
        //加密日志
        AnalyticsConfig.enableEncrypt(true);
        //开启应用内（Activity）错误收集功能。
        MobclickAgent.setCatchUncaughtExceptions(true);

        // Badge that sends a user who is not logged in to login and a logged-in non-VIP user to
        // the VIP page; a VIP user's tap does nothing.
        iv_to_vip= (ImageView) findViewById(R.id.iv_to_vip);

        iv_to_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(!isLogin){
                     Navigator.video2Login(VideoPlayingActivity.this);

                 }else{
                     if(!isVip){//判断vip
                         Navigator.toVip(VideoPlayingActivity.this);
                     }
                 }

            }
        });

        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_share= (ImageView) findViewById(R.id.iv_share);
        iv_star= (ImageView) findViewById(R.id.iv_star);

        tv_more= (TextView) findViewById(R.id.tv_more);
        tv_video_des= (TextView) findViewById(R.id.tv_video_des);

        tv_video_name= (TextView) findViewById(R.id.tv_video_name);
        tv_video_time= (TextView) findViewById(R.id.tv_video_time);
        tv_video_updateTime= (TextView) findViewById(R.id.tv_video_updateTime);
        iv_downloadVideo= (ImageView) findViewById(R.id.iv_downloadVideo);
        recyclerview= (NoScrollRecyclerView) findViewById(R.id.recyclerview);
        rl_home_fragment= (RelativeLayout) findViewById(R.id.rl_home_fragment);

        turn_button = (ImageButton) findViewById(R.id.turn_button);
        iv_pause= (ImageView) findViewById(R.id.iv_picc);
        toolbar_controlfragment= (RelativeLayout) findViewById(R.id.toolbar_controlfragment);
        mBottomLayout = findViewById(R.id.rl_bottom_layout);
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        // These lookups are repeated in fullPlay and initVideo, so mVideoView and mMediaController
        // always point at the views of the current layout.
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);

        mVideoView.setMediaController(mMediaController);//给视频播放界面添加控制器

        /**
         * 回调监听
         */
        mMediaController.setViewCallBack(this,this);

        // On completion the saved position is set to "1", so the next start of this video seeks to
        // 1 ms, which is effectively the beginning.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                SPUtils.putString(getApplicationContext(),"currentPosition"+videoId,""+1);
                Log.e("lwlyy","currentPosition"+videoId+"   "+1+" complete");
            }
        });

        // Offline branch: forced landscape, listeners, then decryption and local playback. init is
        // not called here, so no requests are sent and the receiver is not registered.
        if(isFull){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            initListener();
            fullPlay(videoUrlMp4);

        }else {
            // Streaming branch: portrait, episode tab selected, and the episode grid adapter
            // created before any request can call notifyDataSetChanged on it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            whichTab(1);

            videoChoiceAdapter=new VideoChoiceAdapter();
            // Seven columns, matching the cell width divided by 7 in VideoChoiceAdapter.
            rv_choice.setLayoutManager(new FullyGridLayoutManager(VideoPlayingActivity.this, 7));
            rv_choice.setAdapter(videoChoiceAdapter);
            // Three cases. Connected but not on Wi-Fi asks first; Wi-Fi starts at once; no
            // connection only warns and sets netIsNotUse.
            if(NetUtils.isConnected(getApplicationContext())){
                if(!NetUtils.isWifi(getApplicationContext())){
                    if(mVideoView!=null){
                        if(mVideoView.isPlaying()){
                            mVideoView.pause();
                        }
                    }

                    ToastUtils.showShort(getApplicationContext(), "wifi网络不可以用");
                    // Listeners, init and registerReceiver only run when the user picks the button
                    // registered with setNegativeButton; the other button just records
                    // netIsNotUse.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoPlayingActivity.this);
                    alertDialog.setTitle("温馨提示");
                    alertDialog.setIcon(R.mipmap.app_icon);
                    alertDialog.setMessage("您的wifi已经断开,是否正常播放");
                    alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // mVideoView has no path yet at this point, so start here has nothing
                            // to play; the actual load happens after init's requests return.
                            if(mVideoView!=null) {
                                if(!mVideoView.isPlaying()){
                                    mVideoView.start();
                                }
                            }
                            initListener();
                            init();
                            registerReceiver();
                        }
                    });
                    alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            netIsNotUse=true;

                        }
                    });

                    // show() is wrapped because it can throw if the activity window is already
                    // gone.
                    try{
                        alertDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // On Wi-Fi the setup chain runs immediately: listeners first so views react,
                    // then the two requests, then the connectivity receiver.
                    initListener();
                    init();
                    registerReceiver();
                }

            }else{
                ToastUtils.showShort(VideoPlayingActivity.this, "网络不可以用");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoPlayingActivity.this);
                alertDialog.setTitle("温馨提示");
                alertDialog.setIcon(R.mipmap.app_icon);
                alertDialog.setMessage("网络不可用");
                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                try{
                    alertDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Without any network nothing is requested; turn_button's else branch can start
                // the chain later.
                netIsNotUse=true;
            }

            turn_button= (ImageButton) findViewById(R.id.turn_button);
            // Replaces the listener initListener would give this button. With an existing player
            // it toggles play and pause and shows the controls for 3000 ms; otherwise it runs the
            // setup chain that was skipped at start.
            turn_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      if(mMediaController.mPlayer!=null){
                          mMediaController.doPauseResume();
                          mMediaController.show(3000);
                      }else{
                          initListener();
                          init();
                          registerReceiver();
                      }


                }
            });
        }



    }

    /**
     * Only calls the superclass; layout changes for fullscreen are handled by videoViewCallback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Prepares the full-size player for a previously downloaded file. Share and favourite are
     * hidden, the video layout is stretched to match its parent, the bottom panel and scale button
     * are hidden, and decryption runs off the UI thread, with the result delivered to handler as
     * message 12.
     */
    public void fullPlay(final String url){

        ivShare.setVisibility(View.INVISIBLE);
        iv_star.setVisibility(View.INVISIBLE);

        long star=System.currentTimeMillis();
        final String videourl=url;
        // A null URL, for example a missing "videoUrlmp4" extra, only shows a toast and leaves the
        // player empty.
        if(videourl==null){
            ToastUtils.showShort(VideoPlayingActivity.this, "无效的视频");
        }else{


            toolbar_controlfragment= (RelativeLayout) findViewById(R.id.toolbar_controlfragment);
            mBottomLayout = findViewById(R.id.rl_bottom_layout);
            mVideoLayout = findViewById(R.id.video_layout);
            mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
            mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);

            mVideoView.setMediaController(mMediaController);//给视频播放界面添加控制器
            // Puts the controller into its finished state and then into loading, so the user sees
            // progress while the file is decrypted.
            mMediaController.showComplete();



            mMediaController.showLoading();
            // Both dimensions become MATCH_PARENT; this is the layout that onScaleChange would
            // otherwise produce when entering fullscreen.
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            // 设置隐藏
            mBottomLayout.setVisibility(View.GONE);

            LogUtils.e("lwldown_VideoPlayingActivity","url  "+videourl);
            LogUtils.e("lwlsss","use1 "+(System.currentTimeMillis()-star));

            LogUtils.e("lwlsss", "use2 " + (System.currentTimeMillis() - star));
            mVideoView.setVideoViewCallback(videoViewCallback);
            // Puts the controller in its full mode; with the scale button hidden there is no way
            // to leave fullscreen in this path.
            mMediaController.setFull();
            findViewById(R.id.scale_button).setVisibility(View.GONE);

            // 在子线程中解密已下载的视频
            thread=new Thread( new Runnable(){
                // Runs encodeUrl off the UI thread because it reads the database and decrypts a
                // whole file.
                @Override
                public void run() {
                    String s=encodeUrl(url);
                    // obtainMessage reuses a pooled Message bound to handler.
                    Message m=handler.obtainMessage();
                    m.what=12;
                    m.obj=s;
                    handler.sendMessage(m);
                }

            });

            thread.start();


        }
    }

    /**
     * Returns a playable local path for a downloaded video, or null. The download row is found by
     * the Base64 form of the URL bytes with DEFAULT flags, so the key must be built the same way
     * wherever DownSatus rows are stored; setDownloadStatus uses the same expression.
     */
    public  String  encodeUrl(String url){

        String mp4=null;
        // Opens the xUtils database that holds DownSatus rows.
        DbUtils db = DbUtils.create(VideoPlayingActivity.this);

        try {
            DownSatus downSatus1 = db.findById(DownSatus.class, Base64.encodeToString(url.getBytes(),Base64.DEFAULT));
            if(downSatus1!=null){
                File f = new File(downSatus1.getFilePath());
                if(f.exists()){
                    // Only a status of 1 is decrypted; a missing file or any other status returns
                    // null.
                    if(1==downSatus1.getStatu()){
                        long star=System.currentTimeMillis();
                        try{
                            // Decrypts into the fixed path getCacheDir()/temp, so every offline
                            // playback uses the same temp file.
                            FileEnDecryptManager.getInstance().Initdecrypt(downSatus1.getFilePath(), getCacheDir() + "/temp");
                            mp4=(getCacheDir() + "/temp");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if the row or file is missing, the status is not 1, or decryption or the lookup
        // threw.
        return  mp4;
    }




    /**
     * Resets the player and reloads everything for the current videoId and videoGroupId. The two
     * requests run independently, and each can change the other's inputs: initView sets videoId
     * and fetchInfo sets videoGroupId.
     */
    public void init(){
        // Closes the previous player first so that switching episodes does not leave the old
        // stream running.
        if(mVideoView!=null){
            mVideoView.closePlayer();
        }
        long star=System.currentTimeMillis();
        Log.e("lwltyt", "start init time ");
        // A zero id becomes an empty string, so the request carries an empty value instead of 0;
        // for example videoId 0 and group 12 give videoId "" and groupId "12".
        String videoId="";
        String groupId="";
        if (this.videoId != 0) {
            videoId=this.videoId+"";
        }

        if (this.videoGroupId != 0) {
            groupId=this.videoGroupId+"";

        }
        initView(videoId, "" + groupId);

        fetchInfo(videoId, "" + groupId);
        Log.e("lwltyt", "init time " + (System.currentTimeMillis() - star));


    }

    /**
     * Switches to a single video picked by id. The group id is cleared so the server resolves the
     * group itself, and both URLs are cleared so stale addresses cannot be played before initView
     * returns.
     */
    public void setOthorVideo(int vId){
        if(vId<=0){
            Toast.makeText(this,"视频不可用",Toast.LENGTH_SHORT).show();
        }
        this.videoId=vId;
        this.videoGroupId=0;
        videoUrlMp4=null;
        videoUrl=null;

        init();
    }

    /**
     * Same as setOthorVideo but for a recommended group: the video id is cleared and the server
     * picks the video inside the group.
     */
    public void setOthorVideoG(int vId){
        if(vId<=0){
            Toast.makeText(this,"视频不可用",Toast.LENGTH_SHORT).show();
        }

        this.videoId=0;
        this.videoGroupId=vId;
        videoUrlMp4=null;
        videoUrl=null;

        init();
    }
    /**
     * Refreshes the download icon for the current mp4 URL and then starts streaming videoUrl from
     * the saved position. Called from initView once the user is allowed to play, that is for free
     * videos or VIP users.
     */
    public void setDownloadStatus(){

        DbUtils db = DbUtils.create(VideoPlayingActivity.this);
        try {
            // A null videoUrlMp4 makes this lookup throw; the catch below swallows it, leaving the
            // icon and isLoading unchanged, and streaming still goes ahead.
            DownSatus downSatus =db.findById(DownSatus.class, Base64.encodeToString(videoUrlMp4.getBytes(),Base64.DEFAULT));
            if(downSatus!=null){
                File f = new File(downSatus.getFilePath());
                if(f.exists()){
                    if(1==downSatus.getStatu()){
                        long star=System.currentTimeMillis();
                    LogUtils.e("lwlrrr",""+(System.currentTimeMillis()-star));
                    }
                }

                 // Any existing row, whatever its status, counts as downloading or downloaded, so
                 // the button shows the busy icon and refuses a second download.
                 isLoading = true;
                iv_downloadVideo.setImageResource(R.mipmap.downing);
            }else{
                // No record: the button is enabled and shows the normal download icon.
                iv_downloadVideo.setEnabled(true);
                isLoading = false;
                iv_downloadVideo.setImageResource(R.mipmap.loadicon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.e("lwlrrr","videoUrl  "+videoUrl);
        if(videoUrl!=null){
            // Records a play on the server before the stream is set up.
            addVideoPlay();
            mMediaController.showLoading();

            mVideoView.setVideoPath(videoUrl);
            try{
                // Saved position in milliseconds, written by onPause of the video view, by Back or
                // share, or "1" on completion; "0" when none exists.
                String star=SPUtils.getString(getApplicationContext(),"currentPosition"+videoId,"0");
                Log.e("lwlyy","currentPosition"+videoId+"   star "+star);
                // A non-numeric stored value throws here and is caught, so playback then starts
                // from the beginning.
                int position=Integer.parseInt(star);
                mVideoView.seekTo(position);
            }catch (Exception e){
                e.printStackTrace();
            }


        }else{

            Toast.makeText(VideoPlayingActivity.this,"下载地址为空，请检查网络连接。",Toast.LENGTH_SHORT).show();
        }

    }
    // ----------------------------------
    // ViewCallback implements
    // ----------------------------------

    /**
     * Show loading progress bar dialog
     */
    @Override
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Shows the seek overlay while the user drags across the video. The dialog is built once
        // and reused; later calls only update the times, the bar and the direction icon.
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.jc_progress_dialog, null);
            localView.findViewById(R.id.content);
            mDialogProgressBar = ((ProgressBar) localView.findViewById(R.id.duration_progressbar));
            mDialogSeekTime = ((TextView) localView.findViewById(R.id.tv_current));
            mDialogTotalTime = ((TextView) localView.findViewById(R.id.tv_duration));
            mDialogIcon = ((ImageView) localView.findViewById(R.id.duration_image_tip));
            mProgressDialog = new Dialog(this, R.style.jc_style_dialog_progress);
            mProgressDialog.setContentView(localView);
            // The three flags keep the dialog from taking focus or touches, so the drag gesture
            // keeps reaching the player underneath.
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // -2 is WRAP_CONTENT for both width and height.
            mProgressDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = mProgressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP;
            // Gravity TOP with a 20 dp x offset places the overlay near the top of the screen.
            localLayoutParams.x = DisplayUtil.dip2px(this,20);
            mProgressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }
        mDialogSeekTime.setText(seekTime);
        mDialogTotalTime.setText(" / " + totalTime);
        // Percentage of the seek target, guarded against a zero or negative duration; for example
        // 30000 of 120000 ms gives 25.
        mDialogProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (100 * seekTimePosition / totalTimeDuration));
        // Positive deltaX means a drag to the right, shown with the forward icon; zero or negative
        // shows the backward icon.
        if (deltaX > 0){
            mDialogIcon.setBackgroundResource(R.drawable.jc_forward_icon);
        }else{
            mDialogIcon.setBackgroundResource(R.drawable.jc_backward_icon);
        }
    }

    /**
     * Hides the seek overlay if it was ever created; the dialog object is kept for reuse.
     */
    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Brightness overlay on the right edge. It reuses the volume layout with a bar of 0 to 10 and
     * reads the window's current brightness instead of the passed percentage.
     */
    @Override
    public void showLightDialog(float deltaY, int brightnessPercent) {
        if (mLightDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.jc_volume_dialog, null);
            localView.findViewById(R.id.content);
            mDialogLightProgressBar = ((ProgressBar) localView.findViewById(R.id.volume_progressbar));
            mDialogLightProgressBar.setMax(10);
            mLightDialog = new Dialog(this, R.style.jc_style_dialog_progress);
            mLightDialog.setContentView(localView);
            mLightDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mLightDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mLightDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mLightDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = mLightDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mLightDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mLightDialog.isShowing()){
            mLightDialog.show();
        }
        // screenBrightness is 0.0 to 1.0, or negative when the window does not override
        // brightness; for example 0.5 gives progress 5, and a negative value is clamped by the bar
        // to 0.
        WindowManager.LayoutParams windowAttributes= getWindow().getAttributes();

        mDialogLightProgressBar.setProgress((int) (windowAttributes.screenBrightness*10));
    }

    /**
     * Volume overlay on the left edge. It is built once and keeps the bar's default maximum, so
     * volumePercent is shown as given.
     */
    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.jc_volume_dialog, null);
            localView.findViewById(R.id.content);
            mDialogVolumeProgressBar = ((ProgressBar) localView.findViewById(R.id.volume_progressbar));
            mVolumeDialog = new Dialog(this, R.style.jc_style_dialog_progress);
            mVolumeDialog.setContentView(localView);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mVolumeDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            mVolumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mVolumeDialog.isShowing()){
            mVolumeDialog.show();
        }
        mDialogVolumeProgressBar.setProgress(volumePercent);
    }

    /**
     * Hides the volume overlay if it exists.
     */
    @Override
    public void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }
    /**
     * Hides the brightness overlay if it exists.
     */
    @Override
    public void dismissLightDialog() {
        if (mLightDialog != null) {
            mLightDialog.dismiss();
        }
    }


    /**
     * Builds a fresh drawable with a white fill and a 1 dp border in the main colour;
     * onBindViewHolder uses it to mark the episode that is playing.
     */
    public GradientDrawable getDrawableY() {//高亮
        int strokeWidth = DisplayUtil.dip2px(this, 1); // 1dp 边框宽度
        int strokeColor = getResources().getColor(R.color.main);// 边框颜色
        int fillColor = 0;// 内部填充颜色
        try {
            fillColor = Color.parseColor("#ffffff");
        } catch (IllegalArgumentException i) {
            fillColor = Color.parseColor("#ff0000");
        }
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;

    }
    /**
     * Reports a play of the current video or group to the server. Ids that are 0 are left out of
     * the parameters, so the server sees only the ones that are known.
     */
    private void addVideoPlay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SPUtils.getString(VideoPlayingActivity.this, "chain_token", ""));

        if (this.videoId != 0) {
            params.put("videoId", "" + videoId);
        }
        if (this.videoGroupId != 0) {
            params.put("videoGroupId", "" + videoGroupId);
        }
        // The request is asynchronous; the callback runs later and only reacts to the response
        // code.
        VolleyHttpRequest.String_request(Constant.CHAIN_VIDEO_PLAY,
                params, new VolleyHandler<String>() {

                    @Override
                    public void reqSuccess(String response) {
                        LogUtils.e("播放记录添加成功",response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A code of "000101" opens NotifyExitPop over rl_home_fragment; every
                            // other code is only logged.
                            if(obj.getString("code").equals("000101")){
                                new NotifyExitPop(VideoPlayingActivity.this,rl_home_fragment).createNotifyExitPop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void reqError(String error) {
                        LogUtils.e("请求失败"+error);
                    }
                });
    }

    /**
     * Releases what onStart or init created: the connectivity receiver, the decrypt thread, the
     * MyApp entry and the player.
     */
    @Override
    protected void onDestroy() {
        // Safe to call even when no receiver was registered, because unregisterReceiver catches
        // the failure.
        unregisterReceiver();
        // interrupt only signals the thread; whether decryption stops depends on
        // FileEnDecryptManager, and a message sent afterwards can still reach handler.
        if(thread!=null){
            if(thread.isAlive()){
                thread.interrupt();
            }
        }


        MyApp app= MyApp.getInstance();
        app.removeActivity(VideoPlayingActivity.this);
        super.onDestroy();
        // Closing the player after super.onDestroy still works because the views are not released
        // by the superclass call.
        if(mVideoView!=null){
            mVideoView.closePlayer();
        }

    }

    /**
     * Rebinds the controller to the video view and attaches videoViewCallback when a URL and a
     * non-zero id are known. With f false the path is not set, so nothing starts loading; playback
     * then waits for setDownloadStatus or a tap on iv_pause.
     */
    private void initVideo(String videoUrl,long videoId,boolean f){
        toolbar_controlfragment= (RelativeLayout) findViewById(R.id.toolbar_controlfragment);
        mBottomLayout = findViewById(R.id.rl_bottom_layout);
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);

        mVideoView.setMediaController(mMediaController);//给视频播放界面添加控制器
        // Resets the controller to its finished state, which hides any loading indicator from a
        // previous video.
        mMediaController.showComplete();


        if(videoUrl!=null&&videoId!=0){

            LogUtils.e("lwldown_VideoPlayingActivity","videourl  "+videoUrl);
            // Only turn_button's branch in onClick passes true, loading the stream straight away.
            if(f){
                mVideoView.setVideoPath(videoUrl);

            }
            mVideoView.setVideoViewCallback(videoViewCallback);
        }
    }

    /**
     * Forwards the pause to the analytics and push SDKs; the video itself is paused in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(VideoPlayingActivity.this);
    }

    /**
     * False after onStop paused the video. iv_pause then resumes from currentPositionOnPause
     * instead of reloading the stream.
     */
    boolean complete=true;
    /**
     * Pausing here rather than in onPause keeps playback going while the activity is partly
     * covered. The position is captured for iv_pause, and showComplete displays the tap-to-play
     * state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(mVideoView!=null){
            mVideoView.pause();
            currentPositionOnPause=mVideoView.getCurrentPosition();

            complete=false;
            mMediaController.showComplete();
        }
    }

    /**
     * Forwards the resume to the analytics and push SDKs; it only logs the remembered position and
     * does not restart playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(VideoPlayingActivity.this);
        if(mVideoView!=null){
            LogUtils.e("暂停位置进来的", "" + currentPositionOnPause);

        }
    }

    /**
     * The superclass call starts finishing the activity before the position is saved; the video
     * view is still usable because it is not destroyed yet.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if(mVideoView!=null){
            int currentPosition=mVideoView.getCurrentPosition();
            // The position is only stored while playing. When paused, the value saved by the video
            // view's pause callback is kept.
            if(mVideoView.isPlaying()){
                SPUtils.putString(getApplicationContext(),"currentPosition"+videoId,""+currentPosition);
            }
            LogUtils.e("播放质位置" + currentPosition);
            // Closes the player and leaves fullscreen so nothing keeps playing during the exit
            // animation.
            mVideoView.closePlayer();
            mVideoView.setFullscreen(false);

        }

        finish();
        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
    }

    /**
     * In fullscreen, Back clicks the scale button to return to the normal layout and consumes the
     * key; otherwise normal Back handling runs, ending in onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isFullscreenS) {
                    findViewById(R.id.scale_button).performClick();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wires the header buttons and the download button to this activity's onClick, and gives the
     * cover image its own play logic. It must run before any of these views are tapped, and may
     * run more than once, which only replaces the listeners.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_star.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        iv_downloadVideo.setOnClickListener(this);
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Fresh start versus resume: complete is true unless onStop paused the video.
                if(complete){
                // The offline screen decrypts and plays the local file again.
                if(isFull){
                    fullPlay(videoUrlMp4);

                }else{
                    // Streaming needs a free video or a VIP user; otherwise only a toast is shown.
                    if(isFree||isVip){
                        LogUtils.e("lwlrrr","videoUrl  "+videoUrl);
                        if(videoUrl!=null){
                            addVideoPlay();
                            mMediaController.showLoading();

                            // Same steps as the end of setDownloadStatus: count the play, show
                            // loading, set the stream and seek to the saved position.
                            mVideoView.setVideoPath(videoUrl);
                            try{
                                String star=SPUtils.getString(getApplicationContext(),"currentPosition"+videoId,"0");
                                int position=Integer.parseInt(star);
                                mVideoView.seekTo(position);
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }else{
                            Toast.makeText(VideoPlayingActivity.this,"该视频无法播放，请检查网络连接。",Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(getApplicationContext(), "只有vip用户才可以看本视频。", Toast.LENGTH_SHORT).show();
                    }
                }
                }else{
                    // Resume after onStop: seek back to where the video stopped and mark the state
                    // as fresh again.
                    if(mVideoView!=null){
                        LogUtils.e("暂停位置进来的", "" + currentPositionOnPause);
                        mMediaController.showLoading();

                        mVideoView.seekTo(currentPositionOnPause);
                    }
                    complete=true;
                }

            }
        });
    }

    /**
     * Requests the group details for the episode list, lecturer tab, recommendations and favourite
     * icon. Parameters go into the URL template in the order group id, video id, token.
     */
    public void fetchInfo(String videoId1,String videgroupId){
        final long star=System.currentTimeMillis();
        Log.e("lwltyt", "start fetchInfo ");

        String url= String.format(Constant.CHAIN_VIDEO_PLAY_AND_FETCH_INFO,
                videgroupId, videoId1,  SPUtils.getString(VideoPlayingActivity.this, "chain_token", ""));
        LogUtils.e("播放界面访问的数据 fetchInfo  url",Constant.CHAIN_VIDEO_PLAY_AND_FETCH_INFO);
        VolleyHttpRequest.String_request(url,
                new VolleyHandler<String>() {

                    @Override
                    public void reqSuccess(String response) {
                        Log.e("lwltyt", "reqSuccess fetchInfo ");
                        if (VideoPlayingActivity.this != null) {
                            LogUtils.e("播放界面访问的数据 fetchInfo info", response.toString());
                            // The server can send lecturer as an empty string; replacing it with
                            // an empty object lets the JSON-to-bean step parse it as a Lecturer.
                            // The replacement is literal, so it only matches when there is exactly
                            // one space after the colon.
                            String tem = response.replace("\"lecturer\": \"\"", "\"lecturer\": {}");
                            setVideoCollectionInfo(tem);
                            Log.e("lwltyt", "fetchInfo time " + (System.currentTimeMillis() - star));
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        LogUtils.e("播放界面访问的数据 fetchInfo info  eeeeerrr", error);

                    }
                });

    }

    /**
     * Applies a fetchInfo response to the screen. It returns quietly if parsing fails or yields
     * null, shows a toast for any code other than "000000", and otherwise fills the lecturer,
     * description, episode and recommendation sections.
     */
    public void setVideoCollectionInfo(String response) {
        VideoCollectionInfo info;
        try {
            // Parsing errors are caught, so a malformed response only leaves the previous content
            // in place.
            info = JsonUtilChain.json2Bean(response, VideoCollectionInfo.class);
            if (info == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
            if ("000000".equals(info.getCode())) {
                final Lecturer lecc = info.getData().getLecturer();
                // The group id from the server replaces the current one, so later requests such as
                // collect and play records refer to this group.
                videoGroupId = info.getData().getId();
                // A lecturer is shown only when present and with a non-zero id; otherwise the
                // lecturer tab and its underline are hidden.
                if(lecc!=null&&lecc.getId()!=0){
                    FunctionUtils.DownLoadImage(lecc.getPhoto(), ivLecturer, R.mipmap.app_icon);
                    // Tapping the photo opens TeacherDetailActivity with this lecturer's id.
                    ivLecturer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Intent intent = new Intent(MyApp.getContext(), TeacherDetailActivity.class);
                            intent.putExtra("teacherID", lecc.getId());
                            LogUtils.e("传过去的id", "" + lecc.getId());
                            startActivity(intent);
                            overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                        }
                    });
                    tvLecName.setText(lecc.getName());
                    tvLecInfo.setText(lecc.getIntroduction());
                    tvLecHonour.setText(lecc.getHonor());
                    tvLecturer.setVisibility(View.VISIBLE);

                    // Any sex value other than null, empty or "0" shows the female icon; those
                    // three show the male icon.
                    if (lecc.getSex() != null && !lecc.getSex().equals("") && !lecc.getSex().equals("0")) {

                        tvLecSex.setImageResource(R.mipmap.female);

                    } else {
                        tvLecSex.setImageResource(R.mipmap.male);

                    }
                    tvVideoNum.setText("课程数量：");
                    tvGoodAt.setText("擅长领域：" + lecc.getGoodField());
                    // Overwrites the label set two lines above, adding the course count from the
                    // response data.
                    tvVideoNum.setText("课程数量：" + info.getData().countVideogroup);

                    String introduce = lecc.getIntroduction();
                    // Introductions of 90 characters or more get the expand toggle. Shorter ones
                    // hide the toggle and allow up to 1000 lines, so the full text shows.
                    if (introduce != null && introduce.length() >= 90) {
                        ivLecControl.setVisibility(View.VISIBLE);
                    } else {
                        ivLecControl.setVisibility(View.GONE);
                        tvLecInfo.setMaxLines(1000);
                    }
                }else{

                    tvLecturer.setVisibility(View.GONE);
                    vLecturer.setVisibility(View.GONE);

                }
                // Same 90-character rule for the video description and its toggle.
                if (info.getData().getRemark() != null && info.getData().getRemark().length() >= 90) {
                    ivInfoControl.setVisibility(View.VISIBLE);
                } else {
                    ivInfoControl.setVisibility(View.GONE);
                    tvVideoInfo.setMaxLines(1000);
                }

                tvVideoInfo.setText(info.getData().getRemark());


                // The episode list feeds VideoChoiceAdapter through this shared field.
                videolists = info.getData().getVideoList();
                // With zero or one episode the choice tab and its underline are hidden and the
                // info tab is selected.
                if (videolists != null&&videolists.size()>1) {
                    tvChoice.setVisibility(View.VISIBLE);

                } else {
                    tvChoice.setVisibility(View.GONE);
                    vChoice.setVisibility(View.GONE);
                    whichTab(2);


                }
                // Refreshes the episode grid from the new list and highlights the entry matching
                // videoId.
                videoChoiceAdapter.notifyDataSetChanged();


                // Recommended groups; the "more" link is only shown when there is at least one.
                vg =info.getData().getVideoGroup();
                if(vg!=null&&vg.size()!=0){
                    tv_more.setVisibility(View.VISIBLE);
                }else{
                    tv_more.setVisibility(View.GONE);
                }

                // Two-column grid for recommendations; a new adapter is created on each response.
                FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(VideoPlayingActivity.this, 2);
                layoutManager.setOrientation(OrientationHelper.VERTICAL);
                recyclerview.setLayoutManager(layoutManager);
                RecommendVideoListAdapter adapter = new RecommendVideoListAdapter(VideoPlayingActivity.this,vg);
                recyclerview.setAdapter(adapter);
                adapter.setOnItemClickListener(new RecommendVideoListAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Picking a recommendation loads that group through setOthorVideoG; the
                        // grid is refreshed now and again when the new data arrives.
                        setOthorVideoG(vg.get(position).getId());
                        videoChoiceAdapter.notifyDataSetChanged();

                    }
                });

                // "0" means already favourited and shows the filled star; the same convention is
                // used in collectFromServer.
                if("0".equals(info.getData().getIsFavorite())){
                    iv_star.setImageResource(R.mipmap.collected);
                }else{
                    iv_star.setImageResource(R.mipmap.collect);
                }

            } else {
                Toast.makeText(VideoPlayingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

    }

    /**
     * Switches between the choice (1), info (2) and lecturer (3) tabs by toggling the three
     * panels, their underline views and the title colours. Any other value leaves the tabs
     * unchanged.
     */
    public void whichTab(int which) {
        if (which == 1) {
            llChoice.setVisibility(View.VISIBLE);
            llInfo.setVisibility(View.GONE);
            llLecturer.setVisibility(View.GONE);

            vLecturer.setVisibility(View.GONE);
            vChoice.setVisibility(View.VISIBLE);
            vInfo.setVisibility(View.GONE);


            tvChoice.setTextColor(getResources().getColor(R.color.main));
            tvInfo.setTextColor(Color.parseColor("#333333"));
            tvLecturer.setTextColor(Color.parseColor("#333333"));

        } else if (which == 2) {
            llChoice.setVisibility(View.GONE);
            llInfo.setVisibility(View.VISIBLE);
            llLecturer.setVisibility(View.GONE);

            vLecturer.setVisibility(View.GONE);
            vChoice.setVisibility(View.GONE);
            vInfo.setVisibility(View.VISIBLE);


            tvChoice.setTextColor(Color.parseColor("#333333"));
            tvInfo.setTextColor(getResources().getColor(R.color.main));
            tvLecturer.setTextColor(Color.parseColor("#333333"));

        } else if (which == 3) {
            llChoice.setVisibility(View.GONE);
            llInfo.setVisibility(View.GONE);
            llLecturer.setVisibility(View.VISIBLE);

            vLecturer.setVisibility(View.VISIBLE);
            vChoice.setVisibility(View.GONE);
            vInfo.setVisibility(View.GONE);


            tvChoice.setTextColor(Color.parseColor("#333333"));
            tvInfo.setTextColor(Color.parseColor("#333333"));
            tvLecturer.setTextColor(getResources().getColor(R.color.main));

        }
    }


    /**
     * Requests playback data for the current video or group: title, duration, URLs, cover, free
     * flag, praise state and login state. Only a user allowed to play goes on to
     * setDownloadStatus, which starts the stream. Parameters go into the template in the order
     * token, video id, group id.
     */
    private void initView(String videoid,String videoGroupId) {
        final long star=System.currentTimeMillis();
        Log.e("lwltyt", "start initView ");

        String url=String.format( Constant.CHAIN_VIDEO_PLAY_AND_RECOMMEND,SPUtils.getString(VideoPlayingActivity.this, "chain_token", ""),videoid,videoGroupId);
        LogUtils.e("播放界面访问的数据 initview url",Constant.CHAIN_VIDEO_PLAY_AND_RECOMMEND);
         VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                Log.e("lwltyt", "reqSuccess initView ");

                LogUtils.e("播放界面访问的数据 initView ", response);

                try{
                    JSONObject obj=new JSONObject(response);
                // Only codes "000000" and "000132" with a non-empty data value fill the screen;
                // other codes fall through to the checks after this block.
                if((obj.getString("code").equals("000000")||obj.getString("code").equals("000132"))&&!obj.getString("data").equals("")){
                    responseJosn=response;
                    // "000132" marks a user who is not VIP, "000000" one who is; the rest of the
                    // method relies on isVip set here.
                    if(obj.getString("code").equals("000132")){
                        isVip=false;

                    }else{
                        isVip=true;
                    }
                    // The same response is also parsed into PlayAndRecommendBean for typed access
                    // to the fields below.
                    bean = JsonUtilChain.json2Bean(response, PlayAndRecommendBean.class);

                    if (bean.code.equals("000000")||bean.code.equals("000132")) {

                        // Stored for the "more" link; 0 there means no type is known.
                        videotype=bean.data.videoTypeId;
                        LogUtils.e("---视频名称"+bean.data.name);
                        videosRecommend = bean.data.videos;
                        tvPlayCount.setText("播放次数："+bean.data.videoCount);
                        tv_video_name.setText(bean.data.name);
                            // An empty duration shows a placeholder; a null duration throws and
                            // lands in the outer catch.
                            if(bean.data.duration.equals("")){
                                tv_video_time.setText("时长 00");
                            }else{
                                // The duration is in milliseconds, formatted as a time of day in
                                // GMT so no zone offset is added; for example 3725000 becomes
                                // 01:02:05. HH is the hour of the day, so 24 hours or more wrap
                                // around, and 90000000 ms shows 01:00:00.
                                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                                try{
                                    Long l=Long.parseLong(bean.data.duration);
                                    String time = formatter.format(l);
                                    tv_video_time.setText("时长 "+time);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    try{
                                        // Fallback formatting through StringUtils.formatTime if
                                        // the first attempt threw; if that also throws, the
                                        // placeholder is shown.
                                        String timeT=StringUtils.formatTime(Long.parseLong(bean.data.duration));
                                        tv_video_time.setText("时长 "+timeT);
                                    }catch (Exception e2){
                                        e2.printStackTrace();
                                        tv_video_time.setText("时长 00");
                                    }
                                }

                            }
                        LogUtils.e("视频时长",bean.data.duration+"");



                        iv_downloadVideo.setOnClickListener(VideoPlayingActivity.this);
                        if(bean.data.updateTime!=null){
                           // An update time such as "<date> <time>" shows only the date part; any
                           // other number of space-separated parts shows the value unchanged.
                           String[] array = bean.data.updateTime.split(" ");
                            if(array.length==2){
                                tv_video_updateTime.setText("更新时间："+array[0]);
                            }else{
                                tv_video_updateTime.setText("更新时间："+bean.data.updateTime);
                            }

                        }

                        // The server's URLs and id replace whatever came in the intent, so later
                        // saves and downloads use these values.
                        videoUrl = bean.data.convertAddress;
                        videoUrlMp4=bean.data.address;
                        coverssAddress= bean.data.coverssAddress;
                        videoId=bean.data.id;
                        // The cover doubles as the play button until the stream starts.
                        FunctionUtils.DownLoadImage(coverssAddress,iv_pause,R.mipmap.video_home);
                        // Only binds the controller and callback; the stream is set in
                        // setDownloadStatus or by a tap on iv_pause.
                        initVideo(videoUrl,videoId,false);
                        // isFree "0" means a paid video. A non-VIP user gets the VIP badge and no
                        // playback; a VIP user, like anyone on a free video, goes straight to
                        // setDownloadStatus.
                        if("0".equals(bean.data.isFree)){
                            isFree=false;
                            if(!isVip){
                                iv_to_vip.setVisibility(View.VISIBLE);
                            }else{
                                iv_to_vip.setVisibility(View.GONE);
                                setDownloadStatus();
                            }

                        }else{
                            iv_to_vip.setVisibility(View.GONE);
                            isFree=true;
                            setDownloadStatus();
                        }



                        // Redraws the episode grid so the highlight follows the id just received.
                        videoChoiceAdapter.notifyDataSetChanged();
                        // 赞相关
                        if(bean.data.praise!=null&&!"".equals(bean.data.praise)){

                            try{
                                // A praise count that cannot be parsed shows 0.
                                praiseCount=Integer.parseInt(bean.data.praise);
                            }catch (Exception e){
                                e.printStackTrace();
                                praiseCount=0;
                            }
                        }else{
                            praiseCount=0;
                        }
                        tvPraise.setText("赞一下（"+praiseCount+"）");

                        // isPraise "0" means not yet praised, so praiseStatu 0 and a later tap on
                        // ll_praise sends a praise; any other value counts as praised and a tap
                        // cancels it.
                        if("0".equals(bean.data.isPraise)){//1已赞过,0未赞
                            iv_praise.setImageResource(R.mipmap.praise_off);
                            praiseStatu=0;
                        }else{
                            iv_praise.setImageResource(R.mipmap.praise_on);
                            praiseStatu=1;
                            // A praised video shows at least 1, so the label does not read 0 next
                            // to the active icon.
                            if(praiseCount==0){
                                praiseCount=1;
                                tvPraise.setText("赞一下（"+praiseCount+"）");

                            }
                        }

                    }else if(bean.code.equals("000101")){
                        new NotifyExitPop(VideoPlayingActivity.this,rl_home_fragment).createNotifyExitPop();
                    }
                }





                    // Runs for every parsed response, whatever its code. ext "0" means not logged
                    // in: isLogin is cleared and, for a non-VIP user, the VIP badge is shown.
                    if("0".equals(obj.optString("ext"))){
                        isLogin=false;
                        if(!isVip){
                            iv_to_vip.setVisibility(View.VISIBLE);
                        }
                    }else{
                        isLogin=true;
                    }

                    // Error codes each get their own popup or toast; a "000101" inside the success
                    // block above and here can show the popup twice.
                    if(obj.getString("code").equals("000101")){
                        new NotifyExitPop(VideoPlayingActivity.this,rl_home_fragment).createNotifyExitPop();
                    }
                    if(obj.getString("code").equals("000116")){

                        ToastUtils.showShort(VideoPlayingActivity.this, "没有相关视频");
                    }
                    if(obj.getString("code").equals("000131")){

                        ToastUtils.showShort(VideoPlayingActivity.this, "视频已经下线");
                    }
                }catch (Exception e){
                    // Any parse or null failure in this callback ends here with a single "cannot
                    // play" toast.
                    e.printStackTrace();

                    ToastUtils.showShort(VideoPlayingActivity.this,"该视频不能播放");
                }
                Log.e("lwltyt", "initView time " + (System.currentTimeMillis() - star));
            }

            @Override
            public void reqError(String error) {
                // On network failure the controller is still rebound with whatever URL and id are
                // known, without loading a stream.
                initVideo(videoUrl,videoId,false);
                LogUtils.e("播放界面访问的数据 initView","error "+error);

                ToastUtils.showShort(VideoPlayingActivity.this,"网络异常,请检查...");

            }
        });
    }


    /**
     * Click handler shared by the header icons, the download button and tv_more; turn_button uses
     * its own listener on the streaming path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                // Saves the position only while playing, the same rule as onBackPressed, and then
                // leaves with the back transition.
                if(mVideoView!=null){
                    int currentPosition=mVideoView.getCurrentPosition();
                    if(mVideoView.isPlaying()){
                        SPUtils.putString(getApplicationContext(),"currentPosition"+videoId,""+currentPosition);
                    }
                    LogUtils.e("播放质位置" + currentPosition);
                }

                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            // Toggles favourite on the server; the icon is updated from the reply.
            case R.id.iv_star:
                collectFromServer();

                break;
            case R.id.iv_share:
                // Sharing needs a logged-in VIP user; users who are not logged in go to login,
                // non-VIP users get a toast.
                if(mVideoView!=null){
                    if(!isLogin){

                        Navigator.video2Login(this);

                    }else{
                        if(!isVip){
                            Toast.makeText(this,"您不是vip，不能分享",Toast.LENGTH_SHORT).show();
                        }else{

                        // Saves the position unconditionally before leaving, so returning resumes
                        // where sharing started.
                        int currentPositions=mVideoView.getCurrentPosition();

                        SPUtils.putString(getApplicationContext(),"currentPosition"+videoId,""+currentPositions);
                        LogUtils.e("播放质位置" + currentPositions);
                        Intent intent = new Intent(this, ChainShareActivity.class);
                        intent.putExtra("videoID", videoId);
                        intent.putExtra("videoURL", videoUrl);
                        LogUtils.e("传过去的id", "" + videoId);
                        startActivity(intent);}
                    }
                }

                break;
            case R.id.iv_downloadVideo:
                // isLoading blocks a second download of the same video.
                if(isLoading){
                    ToastUtils.showShort(VideoPlayingActivity.this,"正在下载或者已经下载");

                }else{
                    downloadVideoBackground();
                }


                break;
            case R.id.tv_more:
                // Without a type id from initView there is nothing to list, so it stops with a
                // toast.
                if(videotype==0){
                    Toast.makeText(this,"typeid 不可用",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(VideoPlayingActivity.this, MoreVideoActivity.class);
                intent.putExtra("typeId", videotype);
                // Request code 100; onActivityResult only forwards to the superclass, so the
                // result is not used.
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

                break;
            case R.id.turn_button:
                LogUtils.e("点击播放界面",""+isNoWifi);
                // Loads and starts the stream directly when isNoWifi is set; otherwise the click
                // does nothing.
                if(isNoWifi){
                    initVideo(videoUrl, videoId, true);
                }
                break;


        }
    }
    /**
     * Only forwards to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //视频播放相关
    private long videoId;
    /**
     * Together with videoId just above, the identifiers sent in every request; 0 means unknown and
     * is dropped from POST parameters or sent as an empty string in URLs.
     */
    private long videoGroupId;
    /**
     * Raw text of the last accepted initView response.
     */
    public String responseJosn;
    /**
     * Injected handles to the same player and controller views that onStart also keeps in
     * mVideoView and mMediaController.
     */
    @InjectView(R.id.videoView)
    UniversalVideoView videoView;
    @InjectView(R.id.media_controller)
    UniversalMediaController mediaController;


    /**
     * Recommended videos from the initView response.
     */
    private List<PlayAndRecommendBean.DataBean.VideosBean> videosRecommend;
    /**
     * Video type id from initView, used by the "more" link; 0 until a response arrives.
     */
    private int videotype;

    /**
     * Receives player events: resizes the layout for fullscreen, saves the position on pause and
     * the duration on start.
     */
    UniversalVideoView.VideoViewCallback videoViewCallback = new UniversalVideoView.VideoViewCallback() {
        // Height of the video area before entering fullscreen, restored when leaving it.
        public int defaultH;

        // Entering fullscreen remembers the current height, fills the parent and hides the panel
        // below and the toolbar; leaving restores width, height and both views.
        @Override
        public void onScaleChange(boolean isFullscreen) {
            VideoPlayingActivity.this.isFullscreenS = isFullscreen;
            if (isFullscreen) {
                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                defaultH=layoutParams.height;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoLayout.setLayoutParams(layoutParams);
                // 设置隐藏
                mBottomLayout.setVisibility(View.GONE);
                toolbar_controlfragment.setVisibility(View.GONE);


            } else {


                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = defaultH;
                mVideoLayout.setLayoutParams(layoutParams);
                // 设置显示
                mBottomLayout.setVisibility(View.VISIBLE);
                toolbar_controlfragment.setVisibility(View.VISIBLE);
            }
        }

        // Every pause stores the position under "currentPosition" plus videoId, which
        // setDownloadStatus and iv_pause read to resume.
        @Override
        public void onPause(MediaPlayer mediaPlayer) { // 暂停回调
            Log.d(TAG, "暂停播放");
            int currentPosition = mediaPlayer.getCurrentPosition();
            SPUtils.putString(getApplicationContext(),"currentPosition"+videoId,""+currentPosition);
            LogUtils.e("存currentPosition" + videoId);
            LogUtils.e("播放质位置" + currentPosition);
        }

        // Stores the duration in the duration field and under "totalDuration" plus videoId in
        // SPUtils.
        @Override
        public void onStart(MediaPlayer mediaPlayer) { // 开始播放回调
            Log.d(TAG, "开始播放");
            int duration = mediaPlayer.getDuration();
            VideoPlayingActivity.this.duration=duration;
            SPUtils.putString(getApplicationContext(),"totalDuration"+videoId,duration+"");
            LogUtils.e("存totalDuration" + videoId);
            LogUtils.e("总时长：" + duration);
        }

        // Buffering events are only logged.
        @Override
        public void onBufferingStart(MediaPlayer mediaPlayer) {// 视频开始缓冲回调
            Log.d(TAG, "开始缓冲");
        }
        @Override
        public void onBufferingEnd(MediaPlayer mediaPlayer) {// 视频缓冲结束回调
            Log.d(TAG, "结束缓冲");
        }

    };

    /**
     * Duration in milliseconds of the last started video, set by the start callback.
     */
    public long duration=0;//时长
    /**
     * Position captured in onStop and used by iv_pause to resume.
     */
    private int currentPositionOnPause = 0;


    /**
     * Holds the two children of the cell built in onCreateViewHolder, by position: index 0 is the
     * number label and index 1 the VIP tag, so that order must not change.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        public TextView t;
        public ImageView iv;

        public VideoHolder(View itemView) {
            super(itemView);
            t = (TextView) ((ViewGroup) itemView).getChildAt(0);
            iv= (ImageView) ((ViewGroup) itemView).getChildAt(1);
        }
    }

    /**
     * Episode grid adapter over videolists. Cells are built in code and tapping one switches
     * playback to that episode.
     */
    class VideoChoiceAdapter extends RecyclerView.Adapter {

        /**
         * Builds a cell of a gray number label and a VIP tag icon inside a RelativeLayout.
         */
        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RelativeLayout ll = new RelativeLayout(VideoPlayingActivity.this);
            LinearLayout.LayoutParams llPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(llPara);
            TextView v = new TextView(VideoPlayingActivity.this);
            // The label height is one seventh of the screen width minus 94 dp. For a 1080 px
            // screen at density 3, 94 dp is 282 px, so (1080 - 282) / 7 = 114 px.
            RelativeLayout.LayoutParams tvPara = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (DisplayUtil.getDisplayWidthPixels(VideoPlayingActivity.this) -DisplayUtil.dip2px(VideoPlayingActivity.this,94))/7);

            tvPara.leftMargin = DisplayUtil.dip2px(VideoPlayingActivity.this, 5);
            tvPara.rightMargin = DisplayUtil.dip2px(VideoPlayingActivity.this, 5);

            tvPara.topMargin = DisplayUtil.dip2px(VideoPlayingActivity.this,5);
            tvPara.bottomMargin = DisplayUtil.dip2px(VideoPlayingActivity.this,5);

            v.setLayoutParams(tvPara);
            v.setBackgroundColor(Color.GRAY);
            v.setGravity(Gravity.CENTER);

            ImageView iv=new ImageView(VideoPlayingActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundColor(Color.parseColor("#00ffffff"));
            iv.setImageResource(R.mipmap.vip_tag);
            // The tag is a square one third of the label height; in the example above 114 / 3 = 38
            // px.
            RelativeLayout.LayoutParams ivPara = new RelativeLayout.LayoutParams((DisplayUtil.getDisplayWidthPixels(VideoPlayingActivity.this) -DisplayUtil.dip2px(VideoPlayingActivity.this,94))/7/3 , (DisplayUtil.getDisplayWidthPixels(VideoPlayingActivity.this) -DisplayUtil.dip2px(VideoPlayingActivity.this,94))/7/3);

            ivPara.leftMargin = DisplayUtil.dip2px(VideoPlayingActivity.this, 5);
            ivPara.rightMargin = DisplayUtil.dip2px(VideoPlayingActivity.this, 5);

            ivPara.topMargin = DisplayUtil.dip2px(VideoPlayingActivity.this,5);
            ivPara.bottomMargin = DisplayUtil.dip2px(VideoPlayingActivity.this,5);
            iv.setLayoutParams(ivPara);
            // Adding the label before the tag sets the child order that VideoHolder depends on.
            ll.addView(v);
            ll.addView(iv);

            VideoHolder holder=new VideoHolder(ll);


            return holder;
        }



        /**
         * Numbers episodes from 1, highlights the one whose id equals videoId, shows the VIP tag
         * for isFree "0", and attaches the episode's tap handler.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((VideoHolder)holder).t.setText((position+1)+"");

            // Highlighted cells get the bordered drawable and the main colour; others get light
            // gray fill and text.
            if(videoId==videolists.get(position).getId()){//现在正在播放的视频

                ((VideoHolder)holder).t.setBackgroundDrawable(getDrawableY());
                ((VideoHolder)holder).t.setTextColor(getResources().getColor(R.color.main));
            }else{
                ((VideoHolder)holder).t.setBackgroundColor(Color.parseColor("#f3f3f3"));
                ((VideoHolder)holder).t.setTextColor(Color.parseColor("#999999"));
            }

            if("0".equals(videolists.get(position).isFree)){//是否vip不可用
                ((VideoHolder)holder).iv.setVisibility(View.VISIBLE);
            }else{
                ((VideoHolder)holder).iv.setVisibility(View.GONE);
            }

            ((VideoHolder)holder).t.setOnClickListener(new   View.OnClickListener(){
                // Selects this episode: sets videoId, clears both URLs and reloads through init.
                // The group id is kept, so the server is asked for this video within the current
                // group.
                @Override
                public void onClick(View v) {
                    if (    videolists.get(position).getId() <= 0) {
                        Toast.makeText(VideoPlayingActivity.this, "视频不可用", Toast.LENGTH_SHORT).show();
                    }
                    videoId = videolists.get(position).getId();
                    videoUrl=null;
                    videoUrlMp4=null;
                    init();
                }
            });
        }

        /**
         * Zero items until fetchInfo supplies the list.
         */
        @Override
        public int getItemCount() {
            return videolists==null?0:videolists.size();
        }
    }

   /**
    * Episode list from fetchInfo, shared with VideoChoiceAdapter.
    */
   public List<Videolist> videolists=null;
    VideoChoiceAdapter videoChoiceAdapter=null;
    /**
     * Recommended groups from fetchInfo; the recommendation click reads the group id from here by
     * position.
     */
    List<Videogroup> vg=null;

    /**
     * Set from the initView response code; gates streaming, sharing and downloading.
     */
    public boolean isVip=false;
    /**
     * From isFree in the initView data; a free video plays and downloads without VIP.
     */
    public boolean isFree=false;
    /**
     * From ext in the initView response; gates praise, share and the VIP badge's target.
     */
    public boolean isLogin=false;
    /**
     * Praise state of the current video, 1 praised and 0 not; decides whether a tap on ll_praise
     * praises or cancels.
     */
    int praiseStatu=1;//1已赞0 未赞
    int praiseCount=0;
    private boolean isCollected=false;
    ArrayList<Integer> videoNumber=new ArrayList<Integer>();
    private int count=0;

    /**
     * Callbacks for a service binding; connecting does nothing and a lost connection unbinds.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            unbindService(conn);
        }
    };

    /**
     * Toggles the favourite state of the current video or group on the server; only ids that are
     * non-zero are sent.
     */
    private void collectFromServer() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", SPUtils.getString(VideoPlayingActivity.this, "chain_token", ""));
        if (this.videoId != 0) {
            params.put("videoId", "" + videoId);
        }

        if (this.videoGroupId != 0) {
            params.put("videoGroupId", "" + videoGroupId);
        }
        VolleyHttpRequest.String_request(Constant.CHAIN_ADD_OR_REMOVE_COLLECT,
                params, new VolleyHandler<String>() {

                    @Override
                    public void reqSuccess(String response) {
                        LogUtils.e("收藏成功"+response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            // The reply's data value decides the icon: "0" is now favourited,
                            // anything else is not.
                            if(obj.getString("data").equals("0")){
                                iv_star.setImageResource(R.mipmap.collected);
                                ToastUtils.showShort(VideoPlayingActivity.this,"收藏成功");
                            }else{
                                iv_star.setImageResource(R.mipmap.collect);
                                ToastUtils.showShort(VideoPlayingActivity.this,"取消收藏成功");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        Toast.makeText(VideoPlayingActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends a praise and, on success, raises the count by one and plays a 1 s scale animation on
     * the icon.
     */
    private void praiseFromServer() {
        // isPraise marks a request in flight, so repeated taps send only one request until the
        // reply resets it.
        if(!isPraise){
            isPraise=true;
            HashMap<String, String> params = new HashMap<>();
            params.put("token",SPUtils.getString(VideoPlayingActivity.this, "chain_token", ""));
            params.put("videoId",""+ videoId);
            VolleyHttpRequest.String_request(Constant.PRAISE_V,
                    params, new VolleyHandler<String>() {

                        @Override
                        public void reqSuccess(String response) {
                            LogUtils.e("点赞成功"+response);
                            try{
                                JSONObject jsonObject=new JSONObject(response);
                                // "000000" and "000128" are both treated as success; for example a
                                // count of 4 becomes 5.
                                if(jsonObject.getString("code").equals("000000")||jsonObject.getString("code").equals("000128")){
                                    praiseStatu=1;
                                    tvPraise.setText("赞一下（"+(++praiseCount)+"）");

                                    // Scales from 1x to 2x around the centre of the icon.
                                    ScaleAnimation animation2 = new ScaleAnimation(1, 2,
                                            1, 2,
                                            Animation.RELATIVE_TO_SELF, 0.5F,
                                            Animation.RELATIVE_TO_SELF, 0.5F);
                                    animation2.setDuration(1000);
                                    iv_praise.setImageResource(R.mipmap.praise_on);
                                    iv_praise.setAnimation(animation2);
                                    iv_praise.startAnimation(animation2);


                                    isPraise=false;


                                }else{
                                    isPraise=false;
                                    Toast.makeText(VideoPlayingActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                                }

                            }catch (JSONException e){
                                isPraise=false;
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void reqError(String error) {
                            isPraise=false;
                            Toast.makeText(VideoPlayingActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }
    /**
     * Cancels a praise and, on success, lowers the count by one. It checks isPraise but does not
     * set it, so taps while a cancel is pending each send a request.
     */
    private void praiseCanelFromServer() {
        if(!isPraise){
            HashMap<String, String> params = new HashMap<>();
            params.put("token",SPUtils.getString(VideoPlayingActivity.this, "chain_token", ""));
            params.put("videoId",""+ videoId);
            VolleyHttpRequest.String_request(Constant.PRAISE_V_CANEL,
                    params, new VolleyHandler<String>() {

                        @Override
                        public void reqSuccess(String response) {
                            LogUtils.e("取消点赞"+response);
                            try{
                                JSONObject jsonObject=new JSONObject(response);
                                // The same two codes count as success; for example 5 becomes 4.
                                // Other codes change nothing and show no message.
                                if(jsonObject.getString("code").equals("000000")||jsonObject.getString("code").equals("000128")){
                                    praiseStatu=0;
                                    tvPraise.setText("赞一下（"+(--praiseCount)+"）");

                                    iv_praise.setImageResource(R.mipmap.praise_off);
                                    isPraise=false;
                                    ToastUtils.showShort(VideoPlayingActivity.this, "取消点赞");

                                }

                            }catch (JSONException e){
                                isPraise=false;
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void reqError(String error) {
                            isPraise=false;
                            LogUtils.e("取消点赞 失败"+error);
                        }
                    });
        }


    }
    /**
     * Shared in-flight flag for the praise requests; cleared in every reply branch.
     */
    boolean isPraise=false;
    /**
     * Starts DownloadServices for the current video when the user may watch it and initView has
     * supplied the data and a non-empty mp4 URL; each failed check only shows a toast.
     */
    private void downloadVideoBackground() {

        if(isFree||isVip){
            if(bean!=null){
                if(bean.data!=null){
                    if(videoUrlMp4!=null&&!videoUrlMp4.equals("")){
                        ToastUtils.showShort(VideoPlayingActivity.this,"开始下载");
                        iv_downloadVideo.setImageResource(R.mipmap.downing);
                        serviceIntent = new Intent(VideoPlayingActivity.this, DownloadServices.class);
                        // The record handed to the service; uniqueUrl is the mp4 address, which
                        // setDownloadStatus and encodeUrl look up by its Base64 form.
                        DownSatus ds=new DownSatus();
                        ds.uniqueUrl=videoUrlMp4;
                        ds.videoUrl=videoUrl;
                        ds.pictureUrl = bean.data.coverssAddress;

                        if(bean!=null){
                            ds.title = bean.data.name;
                        }
                        // A missing or non-numeric duration is stored as 0.
                        if(bean.data.duration==null){
                            ds.duration = 0;
                        }else{
                            try{
                                ds.duration = Long.parseLong(bean.data.duration);
                            }catch (Exception e){
                                e.printStackTrace();
                                ds.duration = 0;
                            }

                        }
                        ds.setVideoId(bean.data.id+"");
                        // The record travels to the service as an intent extra under
                        // "down_load_unite".
                        serviceIntent.putExtra("down_load_unite", ds);
                        if (videoUrlMp4 != null) {
                            startService(serviceIntent);
                            // Marks the video as downloading so the button refuses a second start.
                            isLoading=true;
                        } else {
                            Toast.makeText(VideoPlayingActivity.this, "下载地址为空,不能下载.", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(VideoPlayingActivity.this, "下载地址为空", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(VideoPlayingActivity.this, "下载地址为空", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(VideoPlayingActivity.this, "下载地址为空", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), "只有vip用户才可以下载本视频。", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only the first call creates and registers a receiver; it is kept in myReceiver.
     */
    private void registerReceiver() {
        if(myReceiver!=null){
            return;
        }
        // Listens for the platform's connectivity change broadcast, given by its literal action
        // name.
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver = new ConnectionChangeReceiver(VideoPlayingActivity.this);
        registerReceiver(myReceiver, filter);
    }

    /**
     * Unregistering something never registered throws, which happens when setup never reached
     * registerReceiver; the catch absorbs that.
     */
    private void unregisterReceiver() {
        try {
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Reacts to connectivity changes while streaming: no network shows a warning, mobile data
     * without Wi-Fi pauses playback and asks whether to go on.
     */
    class ConnectionChangeReceiver extends BroadcastReceiver {
        private Context context;

        public ConnectionChangeReceiver(Context context) {
            this.context = context;
        }

        /**
         * Reads mobile and Wi-Fi state separately; mobile info may be null on devices without it
         * and is checked before use.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Neither connected: only a warning dialog, playback is left as it is.
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
                ToastUtils.showShort(context, "网络不可以用");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("温馨提示");
                alertDialog.setIcon(R.mipmap.app_icon);
                alertDialog.setMessage("网络不可用");
                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            } else if (mobNetInfo != null && mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                // Mobile only: playback is paused before asking. The button registered with
                // setNegativeButton resumes playback; the one registered with setPositiveButton
                // closes the activity.
                if(mVideoView!=null){
                    if(mVideoView.isPlaying()){
                        mVideoView.pause();
                    }
                }

                ToastUtils.showShort(context, "wifi网络不可以用");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("温馨提示");
                alertDialog.setIcon(R.mipmap.app_icon);
                alertDialog.setMessage("正在使用非WiFi网络播放,将产生流量费用,是否正常播放");
                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(mVideoView!=null) {
                            if(!mVideoView.isPlaying()){
                                mVideoView.start();
                            }
                        }
                    }
                });
                alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();

                    }
                });
                alertDialog.show();

            }

        }
    }

    /**
     * Allows push delivery from hour 0 to hour 23; no day set is passed.
     */
    public void setPustTime() {
        Set<Integer> days = null;
        JPushInterface.setPushTime(this, days, 0, 23);//设置极光推送时间
    }

    /**
     * 设置自定义通知样式。
     * 开发者可以定义通知的展示样式。这样就可以不使用 SDK 默认的通知样式。
     */
    private void setCustomNotificationStyle() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.notificationDefaults = Notification.DEFAULT_ALL;  // 设置为振动、闪灯且声音
        // Uses the app icon in the status bar for push notifications.
        builder.statusBarDrawable = R.mipmap.app_icon;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }
    /**
     * Sets the push alias to the device string stored under "DeviceInfo"; the result code 0 is
     * logged as success and any other code as failure.
     */
    public void setAlias() {//设置别名
        LogUtils.e("机器别名", SPUtils.getString(this, "DeviceInfo", ""));
        JPushInterface.setAlias(this,SPUtils.getString(this, "DeviceInfo", ""), new TagAliasCallback() {
            @Override
            public void gotResult(int code, String arg1, Set<String> arg2) {
                if (code == 0) {
                    Log.i("TAG", "别名设置成功!");
                } else {
                    LogUtils.e("TAG", "别名设置失败!");

                }
            }
        });
    }
    /**
     * ButterKnife click handler for the praise button, the three tab titles and the two expand
     * toggles; any other id in the list matches no case and does nothing.
     */
    @OnClick({R.id.ll_praise,R.id.tv_choice,R.id.tv_info,R.id.tv_lecturer,R.id.iv_info_control,R.id.iv_lec_control,2131624620})
    public void onClickT(View view){
        switch (view.getId()){
            case R.id.ll_praise://点赞
                // Praise and cancel both require login, shown by a toast otherwise.
                if(!isLogin){
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                    return;
                }
                // praiseStatu chooses the action, so each tap switches the state once the server
                // confirms.
                if(praiseStatu==0){

                    praiseFromServer();
                }else{
                    praiseCanelFromServer();
                }


                break;
            case R.id.tv_choice://选集
                whichTab(1);
                break;
            case R.id.tv_info://视频信息
                whichTab(2);
                break;
            case R.id.tv_lecturer://讲师详情
                whichTab(3);
                break;
            case R.id.iv_info_control://视频信息二级控制
                setVedioInfo();
                break;
            case R.id.iv_lec_control://讲师信息二级控制
                setLecInfo();
                break;

        }
}
    /**
     * True while the description is collapsed; the next tap expands it.
     */
    boolean controlVideoinfo = true;
    /**
     * Toggles the description between 100 and 3 lines and flips the arrow icon.
     */
    public void setVedioInfo() {
        if (controlVideoinfo) {
            tvVideoInfo.setMaxLines(100);
            ivInfoControl.setImageResource(R.mipmap.content_top_icon);
            controlVideoinfo=false;

        } else {
            tvVideoInfo.setMaxLines(3);
            ivInfoControl.setImageResource(R.mipmap.content_bottom_icon);
            controlVideoinfo=true;
        }
    }
    /**
     * VIP badge found in onStart; initView shows it for paid videos when the user is not VIP.
     */
    ImageView iv_to_vip=null;
    /**
     * Expand toggle for the description; setVideoCollectionInfo hides it for texts under 90
     * characters.
     */
    @InjectView(R.id.iv_info_control)
    ImageView ivInfoControl;
    //讲师二级信息管理
    @InjectView(R.id.iv_lec_control)
    ImageView ivLecControl;
    /**
     * True while the lecturer text is collapsed; works like controlVideoinfo.
     */
    boolean controlLecinfo = true;

    /**
     * Toggles the lecturer introduction between 100 and 3 lines and flips its arrow icon.
     */
    public void setLecInfo() {
        if (controlLecinfo) {
            tvLecInfo.setMaxLines(100);
            ivLecControl.setImageResource(R.mipmap.content_top_icon);
            controlLecinfo=false;

        } else {
            tvLecInfo.setMaxLines(3);
            ivLecControl.setImageResource(R.mipmap.content_bottom_icon);
            controlLecinfo=true;
        }
    }

}
