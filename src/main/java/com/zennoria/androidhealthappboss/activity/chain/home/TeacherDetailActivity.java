/*
 * Shows a teacher's profile page. On start it fetches the teacher record for the "teacherID"
 * intent extra, fills the header views and prepares the intro video, then loads page one of the
 * teacher's video list. Later pages load when the scroll view reaches the bottom while the footer
 * text reads loading or network error, and tapping the footer's reload text starts again from page
 * one. The fields pager and isLoading hold the paging state. A connectivity receiver, registered
 * in initView and unregistered in onDestroy, warns when the network drops and pauses playback when
 * only mobile data remains.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.TeacherDetailVideoAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.TeacherDetailBean;
import com.zennoria.androidhealthappboss.model.chain.TeacherDetailVideoBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.NetUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.CustomImageView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.gradationscroll.FullyGridLayoutManager;
import com.zennoria.androidhealthappboss.view.gradationscroll.GradationScrollView;
import com.zennoria.androidhealthappboss.view.gradationscroll.NoScrollRecyclerView;
import com.zennoria.androidhealthappboss.view.videoview.UniversalMediaController;
import com.zennoria.androidhealthappboss.view.videoview.UniversalVideoView;

import java.util.List;

/**
 * Handles clicks for the back button, the intro expand arrow and turn_button through onClick; the
 * cover image, footer and scroll view get their own listeners in setListener.
 */
public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "tests";
    private ImageView iv_back;
    /**
     * Holds only the page most recently returned; rows build up inside the adapter through
     * addData, not here.
     */
    private List<TeacherDetailVideoBean.DataBean> list;
    private ImageView iv_more_content;
    private UniversalMediaController media_controller;
    private UniversalVideoView videoView;
    private RelativeLayout rl_teacher_detail_f;
    private CustomImageView civ_teacherdetail_head;
    private TextView tv_teacherdetail_name;
    private TextView tv_teacherdetail_call;
    private TextView more;
    private TextView tv_teacherdetail_speciality;
    private TextView tv_teacher_present;
    private TextView tv_courses_count;
    private NoScrollRecyclerView teacher_recyclerview;
    private TextView iv_teacher_present;
    private TextView iv_video_present;
    private GradationScrollView teacher_gsv;
    private TeacherDetailVideoAdapter allAdapter;
    /**
     * Used only to delay the intro line-count check until the text has been laid out.
     */
    private Handler mHandler;
    private ImageView iv_pause;
    /**
     * Next page to request on scroll; after a successful page it becomes (isRefresh ? 1 : pager) +
     * 1, so a refresh sets it to 2, and loading page 2 by scroll then sets it to 3.
     */
    private int pager=1;
    private ConnectionChangeReceiver myReceiver;
    /**
     * True while a video-page request is in flight; both response callbacks reset it, so extra
     * scroll events during a request are ignored rather than queued.
     */
    private Boolean isLoading=false;
    private ImageView iv_sex_icon;
    private LoadingDialog loadingDialog;
    private ImageView iv_picc;
    /**
     * Intro video address from the teacher record; it stays null until that request succeeds, so a
     * tap on the cover before then does nothing.
     */
    private String videoUrl;
    private View mBottomLayout;
    private ImageView iv_share;
    private ImageView iv_star;
    private ImageView scale_button;
    private View mVideoLayout;
    /**
     * True while the intro text is expanded; the expand arrow flips it on each tap.
     */
    private Boolean islock=false;
    /**
     * Mirrors the latest fullscreen state reported by the video callback.
     */
    private Boolean isFullscreenS=false;
    private RelativeLayout toolbar_controlfragment;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_teacher_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here before initView because every findViewById in initView needs it.
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        // The order matters: views are bound, the receiver and listeners are set, then the loading
        // dialog opens and the teacher request runs; whichever callback ends that chain closes the
        // dialog.
        mHandler=new Handler();
        loadingDialog=new LoadingDialog(this);
        iv_sex_icon = ((ImageView) findViewById(R.id.iv_sex_icon));
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        iv_more_content = ((ImageView) findViewById(R.id.iv_more_content));
        videoView = ((UniversalVideoView) findViewById(R.id.videoView));
        rl_teacher_detail_f = ((RelativeLayout) findViewById(R.id.rl_teacher_detail_f));
        media_controller = ((UniversalMediaController) findViewById(R.id.media_controller));
        civ_teacherdetail_head = ((CustomImageView) findViewById(R.id.civ_teacherdetail_head));
        tv_teacherdetail_name = ((TextView) findViewById(R.id.tv_teacherdetail_name));
        tv_teacherdetail_call = ((TextView) findViewById(R.id.tv_teacherdetail_call));
        tv_teacherdetail_speciality = ((TextView) findViewById(R.id.tv_teacherdetail_speciality));
        tv_teacher_present = ((TextView) findViewById(R.id.tv_teacher_present));
        tv_courses_count = ((TextView) findViewById(R.id.tv_courses_count));
        teacher_recyclerview = ((NoScrollRecyclerView) findViewById(R.id.teacher_recyclerview));
        iv_teacher_present = ((TextView) findViewById(R.id.iv_teacher_present));
        iv_video_present = ((TextView) findViewById(R.id.iv_video_present));
        teacher_gsv = ((GradationScrollView) findViewById(R.id.teacher_gsv));
        // iv_pause and iv_picc are bound to the same view, so the cover image that gets the video
        // cover picture is also the play button.
        iv_pause = ((ImageView) findViewById(R.id.iv_picc));
        more = ((TextView) findViewById(R.id.more));
        iv_share = ((ImageView) findViewById(R.id.iv_share));
        iv_star = ((ImageView) findViewById(R.id.iv_star));
        scale_button = ((ImageView) findViewById(R.id.scale_button));
        iv_picc = ((ImageView) findViewById(R.id.iv_picc));
        // Share and star keep their layout space but stay hidden, while the scale button takes no
        // space at all.
        iv_share.setVisibility(View.INVISIBLE);
        iv_star.setVisibility(View.INVISIBLE);
        scale_button.setVisibility(View.GONE);
        // mutate() gives each copy its own state, so the two colours set here do not bleed into
        // each other or into other users of shape_background.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_background).mutate();
        drawable.setColor(Color.parseColor("#7949f8"));
        GradientDrawable drawable_1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_background).mutate();
        drawable_1.setColor(Color.parseColor("#f6572b"));
        iv_teacher_present.setBackgroundDrawable(drawable_1);
        iv_video_present.setBackgroundDrawable(drawable);
        // Registered before any request so that network changes during the first load are already
        // reported.
        registerReceiver();
        setListener();
        loadingDialog.show();
        getTeacherPresent();
    }

    private void setListener() {
        iv_more_content.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null URL is ignored silently, while an empty one shows an "invalid video"
                // toast; only a non-empty URL reaches setVideoPath.
                if (videoUrl!=null){
                    // The loading indicator goes up first so it shows while setVideoPath prepares
                    // the stream.
                    media_controller.showLoading();
                    if (videoUrl!=null&&!"".equals(videoUrl)) {
                        videoView.setVideoPath(videoUrl);
                        LogUtils.e("播放地址videoUrl", videoUrl);
                        LogUtils.e("播放地址", "http://media.example/Act-m3u8-segment/94885d022e9548019cc3a96c84f80ba2/1bf5b4e4847444fe98693b0bdec591bb.m3u8");
                    }else {
                        ToastUtils.showShort(TeacherDetailActivity.this,"无效的视频");
                    }
                }
            }
        });
        teacher_gsv.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
           @Override
           public void onScrollChanged(GradationScrollView scrollView, int x, int ys, int oldx, int oldy) {
               // Reads the live scroll offset from the view instead of the callback's ys argument.
               int y = teacher_gsv.getScrollY();
               //判断是否滚动到底部
               if (y > 0 && (teacher_gsv.getChildAt(0).getMeasuredHeight() <= teacher_gsv.getHeight() + y)) {
                   LogUtils.e("Main", "已经滚动到底部");
                   LogUtils.e("Main", ""+more.getText());
                   // The footer text works as the paging state: only the loading text (last page
                   // was full) or the network-error text (last attempt was offline) fetches the
                   // next page. "All videos shown" and the reload prompt never do.
                   if (("" + more.getText()).contains("正在加载") || ("" + more.getText()).contains("网络出错")) {
                       LogUtils.e("Main", "进来了");
                   getTeacherVideo(pager, false);
               }
           }
       }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload prompt is set only by a failed page request; tapping it refreshes
                // from page 1 and rebuilds the adapter.
                if (("" + more.getText()).contains("重新加载")) {
                    getTeacherVideo(1, true);
                }
            }
        });
    }

    private void getTeacherPresent() {
        // The teacher id comes from the intent extra and is 0 when it is absent; it is formatted
        // into the URL template as a string.
        String url = String.format(Constant.CHAIN_TEACHER_PRESENT,String.valueOf(getIntent().getIntExtra("teacherID",0)));
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("-讲师详情页-",response);
                TeacherDetailBean  teacherDetailBean=JsonUtilChain.json2Bean(response,TeacherDetailBean.class);
                // Both the parsed bean and its data must be present; otherwise the "no teacher
                // info" toast shows and the dialog closes.
                if (teacherDetailBean!=null&&teacherDetailBean.data!=null) {
                    TeacherDetailBean.DataBean dataBean=teacherDetailBean.data;
                    // Code "000000" fills the page, "000101" opens the exit notice pop-up over the
                    // root layout, and any other code shows the server's message.
                    if (teacherDetailBean.code.equals("000000")) {
                        tv_teacher_present.setText(dataBean.introduction);
                        FunctionUtils.DownLoadImage(dataBean.photo,civ_teacherdetail_head,R.mipmap.mine_head);
                        FunctionUtils.DownLoadImage(dataBean.videoCoverAddress,iv_picc,R.mipmap.video_home);
                        tv_teacherdetail_name.setText(dataBean.name);
                        tv_teacherdetail_call.setText(dataBean.honor);
                        tv_courses_count.setText("课程数量：" +
                                dataBean.videoCount);
                        tv_teacherdetail_speciality.setText("擅长领域：" +
                                dataBean.goodField);
                        // Only the string "1" picks the female icon; any other value, including
                        // null, shows the male icon.
                        if ("1".equals(dataBean.sex)) {
                            iv_sex_icon.setImageResource(R.mipmap.female);
                        }else {
                            iv_sex_icon.setImageResource(R.mipmap.male);
                        }
                        LogUtils.e("内容行数",tv_teacher_present.getLineCount()+"");
                        // getLineCount is read after 500 ms because right after setText the view
                        // may not be laid out yet and can report 0. The expand arrow appears only
                        // for three or more lines.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tv_teacher_present.getLineCount()>=3) {
                                    iv_more_content.setVisibility(View.VISIBLE);
                                }
                            }
                        },500);
                        videoUrl = dataBean.videoAddress;
                        // Passing false attaches the controller and callback without loading the
                        // stream; playback waits for a tap on the cover.
                        initVideo(videoUrl,false);
                        // Page one is requested as a refresh; the loading dialog stays open until
                        // this request returns.
                        getTeacherVideo(1, true);
                    }else if (teacherDetailBean.code.equals("000101")){
                        // The failure branches close the dialog here because no video-page request
                        // will follow to close it.
                        loadingDialog.close();
                        new NotifyExitPop(TeacherDetailActivity.this,rl_teacher_detail_f).createNotifyExitPop();
                    }else {
                        loadingDialog.close();
                        ToastUtils.showShort(TeacherDetailActivity.this,teacherDetailBean.message);
                    }
                }else {
                    loadingDialog.close();
                    ToastUtils.showShort(TeacherDetailActivity.this,"没有讲师信息");
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(TeacherDetailActivity.this,"网络连接错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // The custom transition is applied right after finish so it replaces the default
                // exit animation.
                overridePendingTransition(R.anim.pre_in_anim,R.anim.pre_out_anim);
                break;
            case R.id.iv_more_content:
                // Collapsing caps the intro at three lines again; expanding calls
                // setSingleLine(false), which lifts the line cap so the full text shows.
                if (islock) {
                    islock=false;
                    iv_more_content.setImageResource(R.mipmap.content_bottom_icon);
                    tv_teacher_present.setLines(3);
                }else {
                    islock=true;
                    iv_more_content.setImageResource(R.mipmap.content_top_icon);
                    tv_teacher_present.setSingleLine(false);
                }
                break;
            // Loads the video path and attaches the callback through initVideo with f set to true.
            case R.id.turn_button:
                initVideo(videoUrl,true);
                break;
        }
    }

    /**
     * 分页加载讲师视频列表
     */
    private void getTeacherVideo(int pages, final Boolean isRefresh) {
        // Calls made while a request is pending return with no effect and change no footer text.
        if (!isLoading) {
            // When offline, the footer shows the network-error text, which the scroll listener
            // takes as a cue to retry on the next bottom hit.
            if(!NetUtils.isConnected(TeacherDetailActivity.this)){
                more.setText("网络出错");
            }else {
                isLoading=true;
                // The page number goes into the URL next to the teacher id, both as strings.
                String urls = String.format(Constant.CHAIN_GET_TEACHERVIDEO,String.valueOf(getIntent().getIntExtra("teacherID",0)),String.valueOf(pages));
                VolleyHttpRequest.String_request(urls, new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(final String response) {
                        LogUtils.e("讲师视频",response);
                        // Closes the dialog opened in initView; on later pages this has no visible
                        // effect.
                        loadingDialog.close();
                        isLoading=false;
                        final TeacherDetailVideoBean appUser = JsonUtilChain.json2Bean(response,TeacherDetailVideoBean.class);
                        if (appUser!=null&&appUser.data!=null) {
                            if (appUser.code.equals("000000")) {
                                pager = (isRefresh ? 1 : pager) + 1;
                                list = appUser.data;
                                // A fresh single-column vertical layout manager is set on every
                                // successful page.
                                FullyGridLayoutManager layoutManager2=new FullyGridLayoutManager(TeacherDetailActivity.this,1);
                                layoutManager2.setOrientation(FullyGridLayoutManager.VERTICAL);
                                layoutManager2.setSmoothScrollbarEnabled(true);
                                teacher_recyclerview.setLayoutManager(layoutManager2);
                                // A refresh replaces the adapter, dropping earlier rows; a plain
                                // append uses the adapter that a previous refresh created.
                                if (isRefresh) {
                                    allAdapter = new TeacherDetailVideoAdapter(TeacherDetailActivity.this);
                                    teacher_recyclerview.setAdapter(allAdapter);
                                    allAdapter.addData(list);
                                }else {
                                    allAdapter.addData(list);
                                }
                                allAdapter.notifyDataSetChanged();
                                // A page of at least 10 items means more may follow, so the footer
                                // shows the loading text that arms the scroll trigger; 10 items
                                // keeps it visible, 7 hides it.
                                if (list.size()>=10) {
                                    more.setVisibility(View.VISIBLE);
                                    more.setText("正在加载...");
                                }else {
                                    more.setVisibility(View.GONE);
                                }
                            }else {
                                ToastUtils.showShort(TeacherDetailActivity.this,appUser.message);
                            }
                        }else {
                            // A missing body or data array is taken as the end of the list.
                            more.setText("已经是全部视频");
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        loadingDialog.close();
                        isLoading=false;
                        // This text holds "重新加载", the phrase the footer click listener checks for
                        // before reloading.
                        more.setText("更新失败，点击重新加载。");
                        if (error==null) {
                            LogUtils.e("lwlall", "error null");
                        }else {
                            LogUtils.e("lwlall", "error " + error);
                        }
                    }
                });
            }
        }
    }


    private void initVideo(String videoUrl,boolean f) {
        // These layouts are looked up here because onScaleChange resizes and hides them, so
        // initVideo must run before any fullscreen change.
        toolbar_controlfragment = ((RelativeLayout) findViewById(R.id.toolbar_controlfragment));
        mBottomLayout = findViewById(R.id.rl_bottom_layout);
        mVideoLayout = findViewById(R.id.video_layout);
        videoView.setMediaController(media_controller);
        media_controller.showComplete();
        // With a null or empty URL the controller is still attached and shows its complete state,
        // but no callback is set.
        if (videoUrl!=null&&!"".equals(videoUrl)) {
            LogUtils.e("lwldown_VideoPlayingActivity", "videourl  " + videoUrl);
            if (f) {
                videoView.setVideoPath(videoUrl);
            }
            videoView.setVideoViewCallback(uv);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initView is released first; the activity then leaves the
        // app's activity list and the player is closed after the superclass teardown.
        unregisterReceiver();
        MyApp app = MyApp.getInstance();
        app.removeActivity(this);
        super.onDestroy();
        if (videoView != null) {
            videoView.closePlayer();
        }
    }

    /**
     * Toggles fullscreen by resizing the video container and hiding the bottom layout and toolbar,
     * then restores both on exit.
     */
    UniversalVideoView.VideoViewCallback uv=new UniversalVideoView.VideoViewCallback() {
        // The container height saved on entering fullscreen; it stays 0 if exit is reported before
        // any entry.
        public int defaultH;

        @Override
        public void onScaleChange(boolean isFullscreen) {
            isFullscreenS=isFullscreen;
            if (isFullscreen) {
                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                // Must be saved before height is overwritten with MATCH_PARENT, or the exit branch
                // could not restore the size.
                defaultH = layoutParams.height;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoLayout.setLayoutParams(layoutParams);
                mBottomLayout.setVisibility(View.GONE);
                toolbar_controlfragment.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Restores the saved height while the width stays MATCH_PARENT.
                layoutParams.height = defaultH;
                mVideoLayout.setLayoutParams(layoutParams);
                mBottomLayout.setVisibility(View.VISIBLE);
                toolbar_controlfragment.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPause(MediaPlayer mediaPlayer) { // Video pause
            // The playback callbacks only log under TAG and do not change the UI.
            Log.d(TAG, "暂停播放");
        }

        @Override
        public void onStart(MediaPlayer mediaPlayer) { // Video start/continue play
            Log.d(TAG, "开始播放");
        }

        @Override
        public void onBufferingStart(MediaPlayer mediaPlayer) {// steam start loading
            Log.d(TAG, "开始缓冲");
        }

        @Override
        public void onBufferingEnd(MediaPlayer mediaPlayer) { // steam end loading
            Log.d(TAG, "结束缓冲");
        }
    };

    private void registerReceiver() {
        // Listens for system connectivity-change broadcasts.
        IntentFilter itf = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver(this);
        registerReceiver(myReceiver, itf);
    }

    private void unregisterReceiver() {
        // Must match the registration in initView, since myReceiver is created there.
        unregisterReceiver(myReceiver);
    }

    /**
     * 网络发生变化的广播
     */
    class ConnectionChangeReceiver extends BroadcastReceiver {

        /**
         * Stored at construction, but onReceive uses the Context passed to it.
         */
        private Context context;
        public ConnectionChangeReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {

            // Each network type is checked separately; the existing comment covers why either
            // result may be null.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 设备可能没有移动网络或wifi模块，此时对应的NetworkInfo为null
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();

            // With no connection at all, only a toast and an OK dialog appear; playback is left as
            // it is.
            if(!mobConnected && !wifiConnected){
                ToastUtils.showShort(context,"网络不可以用");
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
            }
            else if(mobConnected && !wifiConnected){
                // With mobile data but no wifi, a playing video pauses first so the user can
                // choose; OK resumes it if paused, and Cancel leaves it paused.
                if (videoView!=null&& videoView.isPlaying()) {
                    videoView.pause();
                }
                ToastUtils.showShort(context,"wifi网络不可以用");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("温馨提示");
                alertDialog.setIcon(R.mipmap.app_icon);
                alertDialog.setMessage("您的wifi已经断开,是否正常播放");
                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (videoView!=null&&!videoView.isPlaying()) {
                            videoView.start();
                        }
                    }
                });
                // Cancel only dismisses, so the video stays paused. When wifi is connected, no
                // branch matches and nothing happens.
                alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                alertDialog.show();
            }
        }
    }
}
