/*
 * Builds the home screen of the course app: a banner carousel, a pager of category tiles, a
 * lecturer strip and a two-column video grid, all filled from one home-data response. On start it
 * asks the server for a version check and loads the home data, either from the network or from the
 * last response cached in SharedPreferences when offline. A scroll listener on the outer
 * GradationScrollView fades the toolbar in over the banner height, moves the side view
 * `lout_move`, and pages in more videos when the bottom is reached. One Handler both auto-advances
 * the banner every 3000 ms and runs the short scroll-settle checks, so clearing it stops both.
 * Choosing "update" downloads an APK with a progress dialog and hands it to the system installer.
 */
package com.zennoria.androidhealthappboss.fragment.chain;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.view.LoadingFooter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.TypeActivity;
import com.zennoria.androidhealthappboss.activity.WebViewActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainLineCourseActivity;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.CollectActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.PlayLogActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.SearchActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.TeacherDetailActivity;
import com.zennoria.androidhealthappboss.adapter.chain.GlodTeacherAdapter;
import com.zennoria.androidhealthappboss.adapter.chain.HomeVideoClassifyAdapter;
import com.zennoria.androidhealthappboss.adapter.chain.HomeVideoListAdapter;
import com.zennoria.androidhealthappboss.base.BaseFragment;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.events.NavigatorDownloadFinish;
import com.zennoria.androidhealthappboss.model.chain.ChainHomeBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.Navigator;
import com.zennoria.androidhealthappboss.util.NetUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StatusBarUtil;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.DownloadProgress;
import com.zennoria.androidhealthappboss.view.HorizontalListView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.RightScrollView;
import com.zennoria.androidhealthappboss.view.gradationscroll.FullyGridLayoutManager;
import com.zennoria.androidhealthappboss.view.gradationscroll.GradationScrollView;
import com.zennoria.androidhealthappboss.view.gradationscroll.MaterialIndicator;
import com.zennoria.androidhealthappboss.view.gradationscroll.NoScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainHomeFragmemnt extends BaseFragment implements View.OnClickListener {

    public static final String VIDEO_URL_MP4 = "videoUrlmp4";
    public static String VIDEO_ID = "videoId";
    public static String VIDEO_URL = "videoUrl";
    private NoScrollRecyclerView videoclass_recyclerview;
    private NoScrollRecyclerView recyclerView;
    private HomeVideoListAdapter videoAdapter;
    private HomeVideoClassifyAdapter videoTypeAdapter;
    private ImageView search;
    private ImageView playrecord;
    private ImageView star;
    /**
     * Banner entries from the last server response; stays null until the first successful server
     * load, which is why the pager adapter and the handler check it before use.
     */
    private List<ChainHomeBean.DataBean.AdvertisingListBean> advertisingList;
    /**
     * The video list shown in the grid; loadMore appends later pages to it in place and sends its
     * size as the next request offset.
     */
    List<ChainHomeBean.DataBean.VodeoListBean> lvodeoListde;
    private ViewPager viewPager;
    private LinearLayout classic_ll_dot_gray;
    private LinearLayout classic_ll_dot_red;
    private LinearLayout ll_dot_gray;
    private LinearLayout ll_dot_red;
    private LinearLayout ll_more;
    private ImageView dotRed;
    /**
     * Banner pager height in px, captured once after first layout; it is the scroll distance over
     * which the toolbar alpha rises from 0 to 255.
     */
    private int imageHeight;
    private LoadingDialog loadingDialog;
    private GradationScrollView scrollView;
    private ImageView title;
    private LinearLayout ll_tilte;
    private Toolbar toolbar_homefragment;
    private FrameLayout fl_home_fragment;
    private RelativeLayout rl_home_fragment;
    private MaterialIndicator indicator;
    private AlertDialog upVersionDialog;
    /**
     * Byte counts reported by the APK download; the progress bar shows current as a percentage of
     * total.
     */
    private long totalX;
    private long currentX;
    private DownloadProgress downloadprogress;
    /**
     * Download URL taken from the version-check response and read later by download().
     */
    private String address;
    View tv_more;
    SwipeRefreshLayout srlIndex;
    ClassificationAdapter cftAdapter;
    RightScrollView lout_move = null;
    ViewPager vp_classification;
    /**
     * Scroll Y seen on the previous setLoadMore call, used to tell upward from downward scrolling.
     */
    int loadY;
    HorizontalListView horizontalListView;
    GlodTeacherAdapter glodAdapter;
    /**
     * True until the first successful server fill or append; loadMore passes its negation as the
     * refresh flag, so banner dots are built only on the first load.
     */
    boolean isfirsTest = true;
    LoadingFooter loadingFooter;
    /**
     * Set once a scroll has been seen to settle; after that, lifting the finger moves lout_move
     * back to state 0.
     */
    boolean isUpReceive;
    int scrolly;
    /**
     * True while a finger is down or dragging on the scroll view; a settled scroll only resets
     * lout_move when this is false.
     */
    boolean isTouchStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chainhome_layout;
    }

    /**
     * Divides by screen density and adds 0.5 before truncating to round; e.g. 100 px at density
     * 3.0 gives 33.33 + 0.5 = 33.83, so 33.
     */
    public int px2dip(float pxValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        StatusBarUtil.StatusBarLightMode(getHoldingActivity());
        getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
        //版本更新
        checkVersion();

        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        vp_classification = (ViewPager) view.findViewById(R.id.vp_classification);
        // Starts empty, so getCount is 0 until setList gives it category pages.
        cftAdapter = new ClassificationAdapter();
        vp_classification.setAdapter(cftAdapter);
        fl_home_fragment = (FrameLayout) view.findViewById(R.id.fl_home_fragment);
        srlIndex = (SwipeRefreshLayout) view.findViewById(R.id.srl_index);
        scrollView = (GradationScrollView) view.findViewById(R.id.scrollview);
        recyclerView = (NoScrollRecyclerView) view.findViewById(R.id.recyclerview);
        rl_home_fragment = (RelativeLayout) view.findViewById(R.id.rl_home_fragment);
        tv_more = view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        playrecord = (ImageView) view.findViewById(R.id.playrecord);
        star = (ImageView) view.findViewById(R.id.star);
        title = (ImageView) view.findViewById(R.id.title);
        search = (ImageView) view.findViewById(R.id.search);
        ll_tilte = (LinearLayout) view.findViewById(R.id.ll_title);
        loadingDialog = new LoadingDialog(getHoldingActivity());
        videoclass_recyclerview = (NoScrollRecyclerView) view.findViewById(R.id.videoclass_recyclerview);

        //设定toolbar;
        toolbar_homefragment = (Toolbar) view.findViewById(R.id.toolbar_homefragment);
        toolbar_homefragment.setTitle("");
        // The toolbar is 70 dp tall on API 19 and above and 56 dp below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar_homefragment.getLayoutParams().height = DisplayUtil.dip2px(getActivity(), 70);

        } else {
            toolbar_homefragment.getLayoutParams().height = DisplayUtil.dip2px(getActivity(), 56);
        }
        getHoldingActivity().setSupportActionBar(toolbar_homefragment);

        //明星

        horizontalListView = (HorizontalListView) view.findViewById(R.id.hsl_tearch);
        glodAdapter = new GlodTeacherAdapter(getActivity());

        horizontalListView.setAdapter(glodAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the adapter's current lecturer list, and its id is
                // passed to the detail screen as "teacherID".
                List<ChainHomeBean.DataBean.LecturerTypeListBean> gaList = glodAdapter.getList();
                Intent intent = new Intent(getHoldingActivity(), TeacherDetailActivity.class);
                intent.putExtra("teacherID", gaList.get(position).getId());
                LogUtils.e("传过去的id", gaList.get(position).getId() + "");
                startActivity(intent);
                getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
            }
        });


        //轮播图
        ll_dot_gray = (LinearLayout) view.findViewById(R.id.ll_dot_gray);
        ll_dot_red = (LinearLayout) view.findViewById(R.id.ll_dot_red);
        classic_ll_dot_gray = (LinearLayout) view.findViewById(R.id.classic_ll_dot_gray);
        classic_ll_dot_red = (LinearLayout) view.findViewById(R.id.classic_ll_dot_red);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        lout_move = (RightScrollView) view.findViewById(R.id.lll);
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();

        // The footer starts in Loading; setLoadMore only calls loadMore while the footer is in
        // that state, so setting it to Normal stops further paging.
        loadingFooter = new LoadingFooter(getActivity());
        loadingFooter.setState(LoadingFooter.State.Loading, true);
        ll_more.addView(loadingFooter);
        // lvodeoListde is still null here; the grid gets a real list when the server or cache load
        // calls setVideList.
        videoAdapter = new HomeVideoListAdapter(getHoldingActivity(), lvodeoListde);
        recyclerView.setAdapter(videoAdapter);

        //item 点击事件
        videoAdapter.setOnItemClickListener(new HomeVideoListAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Taps that arrive before any list is loaded are ignored.
                if (lvodeoListde != null) {
                    NavigatorDownloadFinish event = new NavigatorDownloadFinish();
                    event.setFull(false);
                    event.setVideoGroupId(lvodeoListde.get(position).id);
                    LogUtils.e("传过去的setVideoGroupId", lvodeoListde.get(position).id + "");
                    Navigator.navigatorToVideoPlay(getHoldingActivity().getApplication(), event);
                }
            }
        });


        initData();
        initListeners();
        // Pull-to-refresh passes true so the banner dots are not built a second time; offline it
        // re-reads the cache instead.
        srlIndex.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isConnected(getHoldingActivity())) {
                    getDataFromServer(true);
                } else {
                    getDataFromCache(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        // tv_more needs the host activity to be MainStartActivity, because the cast fails with any
        // other host.
        switch (v.getId()) {
            case R.id.tv_more:
                ((MainStartActivity)getActivity()).toLec();
                break;
            case R.id.playrecord:
                startActivity(new Intent(getHoldingActivity(), PlayLogActivity.class));
                getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            case R.id.star:
                startActivity(new Intent(getHoldingActivity(), CollectActivity.class));
                getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;

            case R.id.search:
                startActivity(new Intent(getHoldingActivity(), SearchActivity.class));
                getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            case R.id.lll:
                startActivity(new Intent(getHoldingActivity(), ChainLineCourseActivity.class));
                getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
        }
    }

    private void initListeners() {
        // The pager height is 0 before layout, so the height is read on the first global layout,
        // and the listener removes itself so the height is captured only once; the scroll listener
        // is attached only after imageHeight is known.
        ViewTreeObserver vto = viewPager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = viewPager.getHeight();

                scrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                        ChainHomeFragmemnt.this.onScrollChangeds(scrollView, x, y, oldx, oldy);
                    }
                });


            }
        });
        search.setOnClickListener(this);
        playrecord.setOnClickListener(this);
        star.setOnClickListener(this);
        lout_move.setOnClickListener(this);
        // Tracks the finger on the scroll view: dragging moves lout_move to state 1, and lifting
        // or cancelling moves it back to 0 once a scroll has settled; returning false lets the
        // scroll view still handle the event.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchStatus = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lout_move.move(1);
                        isTouchStatus = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouchStatus = false;
                        if (isUpReceive) {
                            LogUtils.e("lwl", "移动到正常");
                            lout_move.move(0);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isTouchStatus = false;
                        if (isUpReceive) {
                            lout_move.move(0);
                        }
                        break;
                }

                return false;
            }
        });

    }

    private void initData() {
        // Fully transparent toolbar, matching the scroll-at-top state in onScrollChangeds.
        toolbar_homefragment.setBackgroundColor(0);


        // Two columns for the video grid and four for videoclass_recyclerview, both vertical.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getHoldingActivity(), 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        FullyGridLayoutManager layoutManagerClass = new FullyGridLayoutManager(getHoldingActivity(), 4);
        layoutManagerClass.setOrientation(OrientationHelper.VERTICAL);
        videoclass_recyclerview.setLayoutManager(layoutManagerClass);
        // false marks this as the first load, so the server path builds the banner dots.
        if (NetUtils.isConnected(getHoldingActivity())) {
            getDataFromServer(false);
        } else {
            getDataFromCache(false);

        }

    }

    /**
     * Offline path: reads the raw response last stored under "json_home_data"; with nothing cached
     * it only closes the dialog and stops the refresh spinner. The banner list and dots are not
     * rebuilt from the cache.
     */
    private void getDataFromCache(boolean isrefurash) {
        String cacheJson = SPUtils.getString(getHoldingActivity(), "json_home_data", "");
        if (!TextUtils.isEmpty(cacheJson)) {
            loadingDialog.close();
            ChainHomeBean homeBean = JsonUtilChain.json2Bean(cacheJson, ChainHomeBean.class);
            List<ChainHomeBean.DataBean.VodeoListBean> vodeoList = homeBean.data.videoList;
            List<ChainHomeBean.DataBean.VodeoTypeListBean> vodeoTypeList = homeBean.data.videoTypeList;
            if (vodeoList.size() > 10) {
                List<ChainHomeBean.DataBean.VodeoListBean> vodeoListde = vodeoList.subList(0, 10);
                LogUtils.e("数据长度", vodeoListde.size() + "");
            }
            // The full cached video list becomes the grid's list and the base for later loadMore
            // offsets.
            lvodeoListde = homeBean.data.videoList;
            videoAdapter.setVideList(lvodeoListde);
            videoAdapter.notifyDataSetChanged();


            glodAdapter.setList(homeBean.data.lecturer);
            glodAdapter.notifyDataSetChanged();


            // A fresh adapter is given its list before setAdapter, so the pager reads the new page
            // count when it is attached.
            cftAdapter = null;
            cftAdapter = new ClassificationAdapter();
            cftAdapter.setList(vodeoTypeList);
            vp_classification.setAdapter(cftAdapter);

        }


        loadingDialog.close();
        srlIndex.setRefreshing(false);
    }

    private void getDataFromServer(Boolean isrefurash) {


        if (!NetUtils.isConnected(getHoldingActivity())) {
            srlIndex.setRefreshing(false);

        } else {

            // Puts the footer back in Loading and shows it, which re-enables paging after an
            // earlier empty page or error had turned it off.
            loadingFooter.setState(LoadingFooter.State.Loading, true);
            ll_more.setVisibility(View.VISIBLE);
            // The home URL template is filled with the stored token and "-1"; loadMore fills the
            // same second slot with the current list size.
            VolleyHttpRequest.String_request(
                    String.format(Constant.CHAIN_HOME, SPUtils.getString(getHoldingActivity(), "chain_token", ""), "-1")
                    , new VolleyHandler<String>() {

                        @Override
                        public void reqSuccess(String response) {
                            // videoAdapter is nulled in onDestroyView, so a response that arrives
                            // after the view is gone is dropped here.
                            if (videoAdapter == null) return;
                            srlIndex.setRefreshing(false);
                            LogUtils.e("访问的数据 ......" + response.toString());
                            loadingDialog.close();
                            try {
                                JSONObject object = new JSONObject(response);

                                // The response is first read as a JSONObject to check the code and
                                // a non-empty data field; only a response that passes is cached
                                // and mapped to ChainHomeBean.
                                if (object.getString("code").equals("000000")
                                        && !object.getString("data").equals("")) {
                                    // Overwrites the previous cache, so the offline path always
                                    // shows the latest good response.
                                    SPUtils.putString(getHoldingActivity(), "json_home_data", response);
                                    ChainHomeBean homeBean = JsonUtilChain.json2Bean(response, ChainHomeBean.class);
                                    if ("000000".equals(homeBean.code)) {

                                        lvodeoListde = homeBean.data.videoList;
                                        videoAdapter.setVideList(lvodeoListde);
                                        videoAdapter.notifyDataSetChanged();
                                        List<ChainHomeBean.DataBean.VodeoTypeListBean> vodeoTypeList = homeBean.data.videoTypeList;

                                        advertisingList = homeBean.data.advertisingList;

                                        glodAdapter.setList(homeBean.data.lecturer);
                                        glodAdapter.notifyDataSetChanged();
                                        // A new banner adapter is set each time so the pager
                                        // counts the new advertisingList.
                                        viewPager.setAdapter(new MyPagerAdapter());
                                        // 指示点只在首次加载时创建
                                        if (!isrefurash)
                                            initDot();
                                        // Clearing pending messages before scheduling keeps a
                                        // single auto-advance chain; two chains would each move
                                        // the banner every 3000 ms.
                                        handler.removeCallbacksAndMessages(null);
                                        handler.sendMessageDelayed(Message.obtain(), 3000);

                                        isfirsTest = false;


                                        // Unlike the cache path this reuses cftAdapter; setList
                                        // rebuilds every page, and POSITION_NONE makes
                                        // notifyDataSetChanged redraw them.
                                        cftAdapter.setList(vodeoTypeList);
                                        cftAdapter.notifyDataSetChanged();

                                    }
                                } else if (object.getString("code").equals("000101")) {

                                    NotifyExitPop notifyExitPop = new NotifyExitPop(getHoldingActivity(),
                                            rl_home_fragment);
                                    notifyExitPop.createNotifyExitPop();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void reqError(String error) {
                            srlIndex.setRefreshing(false);
                            loadingDialog.close();

                            ToastUtils.showShort(getHoldingActivity(), "网络异常,请检查...");
                        }
                    });
        }

    }

    /**
     * With nothing loaded yet it falls back to a full load; isfirsTest is still true then, so the
     * refresh flag is false and the banner dots get built.
     */
    private synchronized void loadMore() {

        if (lvodeoListde == null || lvodeoListde.size() == 0) {
            LogUtils.e("loadMore .....777777777.");
            getDataFromServer(!isfirsTest);
            return;
        }

        if (!NetUtils.isConnected(getHoldingActivity())) {
            srlIndex.setRefreshing(false);

        } else {
            VolleyHttpRequest.String_request(
                    String.format(Constant.CHAIN_HOME, SPUtils.getString(getHoldingActivity(), "chain_token", ""), lvodeoListde.size() + "")
                    , new VolleyHandler<String>() {

                        @Override
                        public void reqSuccess(String response) {
                            if (videoAdapter == null) return;
                            srlIndex.setRefreshing(false);
                            LogUtils.e("loadMore ......" + response.toString());
                            loadingDialog.close();
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("code").equals("000000")
                                        && !object.getString("data").equals("")) {
                                    LogUtils.e("loadMore ...... 1");
                                    ChainHomeBean homeBean = JsonUtilChain.json2Bean(response, ChainHomeBean.class);
                                    if ("000000".equals(homeBean.code)) {
                                        // An empty page sets the footer to Normal and hides it, so
                                        // setLoadMore stops calling loadMore until
                                        // getDataFromServer resets the footer.
                                        if (homeBean.data.videoList == null || homeBean.data.videoList.size() == 0) {


                                            loadingFooter.setState(LoadingFooter.State.Normal, false);
                                            ll_more.setVisibility(View.GONE);
                                            return;
                                        }
                                        LogUtils.e("loadMore ...... lvodeoListde " + lvodeoListde.size());
                                        // New items are appended to the same list the grid was
                                        // given, and the list's larger size becomes the next
                                        // offset.
                                        lvodeoListde.addAll(homeBean.data.videoList);
                                        videoAdapter.notifyDataSetChanged();
                                        isfirsTest = false;
                                    }
                                } else if (object.getString("code").equals("000101")) {

                                    NotifyExitPop notifyExitPop = new NotifyExitPop(getHoldingActivity(),
                                            rl_home_fragment);
                                    notifyExitPop.createNotifyExitPop();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void reqError(String error) {
                            // An error turns paging off in the same way as an empty page.
                            loadingFooter.setState(LoadingFooter.State.Normal, false);
                            ll_more.setVisibility(View.GONE);
                            srlIndex.setRefreshing(false);
                            loadingDialog.close();
                            ToastUtils.showShort(getHoldingActivity(), "网络异常,请检查...");
                        }
                    });
        }
    }

    /**
     * Builds one 5 dp gray dot per banner with a 5 dp gap after the first, so dots sit 10 dp
     * apart; a single red dot in the overlay layout is slid along by its left margin.
     */
    private void initDot() {
        for (int i = 0; i < advertisingList.size(); i++) {
            ImageView dot = new ImageView(getHoldingActivity());
            dot.setBackgroundResource(R.drawable.shape_dot_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(getActivity(), 5),
                    DisplayUtil.dip2px(getActivity(), 5));
            if (i != 0)
                layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 5f);

            dot.setLayoutParams(layoutParams);

            ll_dot_gray.addView(dot);
        }

        dotRed = new ImageView(getHoldingActivity());
        dotRed.setBackgroundResource(R.drawable.shape_dot_red);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(getActivity(), 5),
                DisplayUtil.dip2px(getActivity(), 5));

        dotRed.setLayoutParams(layoutParams);
        ll_dot_red.addView(dotRed);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The red dot's offset follows the swipe fraction at the 10 dp pitch; e.g.
                // position 1 with offset 0.5 gives 1.5 times dip2px(10).
                int dotRedDistance = (int) ((position + positionOffset) * DisplayUtil.dip2px(getActivity(), 10));

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dotRed.
                        getLayoutParams();
                layoutParams.leftMargin = dotRedDistance;
                dotRed.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * One page needs no dots. Both containers are cleared first so a repeated setList does not
     * stack extra dots; the local dotRed is captured by its own listener and is separate from the
     * banner's dotRed field.
     */
    private void initDotClassic(int size) {
        if (size == 1) {
            return;
        }
        classic_ll_dot_gray.removeAllViews();
        classic_ll_dot_red.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(getHoldingActivity());
            dot.setBackgroundResource(R.drawable.shape_dot_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(getActivity(), 5),
                    DisplayUtil.dip2px(getActivity(), 5));
            if (i != 0)
                layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 5f);

            dot.setLayoutParams(layoutParams);

            classic_ll_dot_gray.addView(dot);
        }

        final ImageView dotRed = new ImageView(getHoldingActivity());
        dotRed.setBackgroundResource(R.drawable.shape_dot_red);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(getActivity(), 5),
                DisplayUtil.dip2px(getActivity(), 5));

        dotRed.setLayoutParams(layoutParams);
        classic_ll_dot_red.addView(dotRed);
        vp_classification.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int dotRedDistance = (int) ((position + positionOffset) * DisplayUtil.dip2px(getActivity(), 10));

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dotRed.
                        getLayoutParams();
                layoutParams.leftMargin = dotRedDistance;
                dotRed.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 hides fl_home_fragment; the installer is started with code 0, so
        // its return does not hit this branch.
        if (requestCode == 100) {
            LogUtils.e("是返回的");
            fl_home_fragment.setVisibility(View.GONE);
        }
    }



    /*
      轮播图
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 while advertisingList is null, so the pager shows nothing before the first
            // server load.
            return advertisingList == null ? 0 : advertisingList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own ImageView, so the key returned by instantiateItem is the view
            // itself.
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());
            FunctionUtils.DownLoadImage(advertisingList.get(position).
                    picAddress, view, R.mipmap.bannerdefault);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(view);
            // Touching a banner stops auto-advance on DOWN and schedules it again 3000 ms after UP
            // or CANCEL; returning false lets the click listener still fire.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            handler.removeCallbacksAndMessages(null);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            handler.sendMessageDelayed(Message.obtain(), 3000);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            handler.sendMessageDelayed(Message.obtain(), 3000);
                            break;
                    }

                    return false;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The page index is captured per page, and the web view opens only when that
                    // banner has a non-empty openUrl.
                    String openurl = advertisingList.get(position).openUrl;
                    if (openurl != null && !"".equals(openurl)) {
                        intent.putExtra("WebView_URL", openurl);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (((ImageView) object)).setImageBitmap(null);
            container.removeView((View) object);
        }
    }


    /**
     * Each message advances the banner one page and schedules the next in 3000 ms; when offline or
     * without banners it does nothing and schedules nothing, which ends the chain. With 3 banners
     * on page 2, (2 + 1) % 3 = 0, so it jumps back to the first page without animation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (NetUtils.isConnected(getHoldingActivity()) && advertisingList != null && advertisingList.size() > 0) {
                int nextitem = (viewPager.getCurrentItem() + 1) % advertisingList.size();
                if (nextitem == 0) {
                    viewPager.setCurrentItem(nextitem, false);
                } else {
                    viewPager.setCurrentItem(nextitem);
                }
                handler.sendMessageDelayed(Message.obtain(), 3000);
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Clears both the auto-advance chain and pending scroll checks. Nothing here restarts
        // auto-advance on resume; the next server load or banner touch does.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts a 3 ms check on the same handler. A posted Runnable is handled as a callback, so
     * handleMessage does not run and the banner does not advance. If the scroll position has not
     * changed since this event, the scroll counts as settled and lout_move goes to 0 when no
     * finger is down; otherwise it stays at 1.
     */
    private void onScrollChangeds(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        int yy = y;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int current = scrollView.getScrollY();
                if (yy == current) {
                    isUpReceive = true;
                    if (!isTouchStatus)
                        lout_move.move(0);
                } else {
                    lout_move.move(1);
                }

            }
        }, 3);
        // The toolbar alpha grows with scroll over the banner height; e.g. imageHeight 600 and y
        // 300 gives 255 * 0.5 = 127.5, cast to 127, and past the banner it is fully opaque.
        if (y >= 0) {
            if (y == 0) {
                toolbar_homefragment.setBackgroundColor(Color.argb(0, 144, 151, 166));
            } else if (y > 0 && y <= imageHeight) {
                float scale = (float) y / imageHeight;
                float alpha = (255 * scale);

                toolbar_homefragment.setBackgroundColor(Color.argb((int) alpha, 103, 190,
                        254));// 设置渐变色
            } else {
                toolbar_homefragment.setBackgroundColor(Color.rgb(103, 190,
                        254));
            }
        }
        setLoadMore(scrollView, x, y, oldx, oldy);


    }

    /**
     * Time in ms of the last load check that isTimeLoad allowed.
     */
    long loadStart = 0;

    /**
     * Reads the scroll view's own scroll Y rather than the yy argument. Scrolling up only records
     * the position. Otherwise it loads when the content bottom is within 30 px of the view bottom:
     * with a 3000 px child, an 1800 px view and y 1170, 2970 <= 2970 fires.
     */
    public void setLoadMore(GradationScrollView scrollView, int x, int yy, int oldx, int oldy) {
        int y = scrollView.getScrollY();
        if (y - loadY < 0) {
            loadY = y;
        } else {
            loadY = y;
            if (y > 0 && scrollView.getChildAt(0).getMeasuredHeight() - 30 <= scrollView.getHeight() + y) {

                if (isTimeLoad()) {
                    if (LoadingFooter.State.Loading == loadingFooter.getState()) {
                        loadMore();
                        LogUtils.e("lwlpp", "已经滚动到底部");

                    }
                }
            }
        }


    }

    /**
     * Allows at most one check per 100 ms and restarts the window only when it allows one; the
     * first call always passes because loadStart starts at 0.
     */
    public boolean isTimeLoad() {
        long y = System.currentTimeMillis() - loadStart;
        boolean timeLoad = false;
        if (y > 100) {
            timeLoad = true;
            loadStart = System.currentTimeMillis();
        }
        return timeLoad;
    }

    /*
      获取服务器版本号
     */

    private void checkVersion() {
        // Sends the platform, the installed version name and the stored token; a request error is
        // ignored.
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "android");
        map.put("version", FunctionUtils.getVersionName(getHoldingActivity()));
        map.put("token", SPUtils.getString(getHoldingActivity(), "chain_token", ""));
        VolleyHttpRequest.String_request(
                Constant.CHAIN_CHECK_VERSION, map
                , new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        LogUtils.e("-版本更新-", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            // "000000" clears the TabRedIsShow flag; "000095" carries the address,
                            // notes, version and isMustUpdate, and the flag is set only when the
                            // offered version differs from the installed one.
                            if (code.equals("000000")) {
                                SPUtils.putBoolean(getHoldingActivity(), "TabRedIsShow", false);
                            } else if (code.equals("000095")) {
                                JSONObject obj2 = obj.getJSONObject("data");
                                address = obj2.getString("address");
                                String explain = obj2.getString("content");
                                String version = obj2.getString("version");
                                String isMustUpdate = obj2.getString("isMustUpdate");
                                if (version.equals(FunctionUtils.
                                        getVersionName(getHoldingActivity()))) {
                                    SPUtils.putBoolean(getHoldingActivity(), "TabRedIsShow", false);
                                } else
                                    SPUtils.putBoolean(getHoldingActivity(), "TabRedIsShow", true);

                                // isMustUpdate "1" always shows the blocking dialog; any other
                                // value is skipped when the user already chose "later" for this
                                // same version.
                                if (isMustUpdate.equals("1")) {
                                    showUpdateDialog(true, version, explain);
                                } else {
                                    boolean x = SPUtils.getString(getHoldingActivity(), "chain_updata", "")
                                            .equals(version);
                                    if (x) {
                                        return;
                                    }
                                    showUpdateDialog(false, version, explain);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void reqError(String error) {

                    }
                });
    }

    /**
     * 此函数用来展示更新
     */
    private void showUpdateDialog(Boolean mustUpdate, final String versionname, String versionBrief) {

        // One dialog serves both modes; mustUpdate decides whether it can be dismissed and what
        // the negative button does.
        AlertDialog.Builder builder = new AlertDialog.Builder(getHoldingActivity());
        builder.setTitle("发现新版本:" + versionname);
        builder.setMessage(versionBrief);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });

        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {


                // download() only starts the transfer; its callbacks use downloadprogress and
                // upVersionDialog, so both are set in this handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(getHoldingActivity());
                View view = View.inflate(getHoldingActivity(), R.layout.download_progress, null);
                downloadprogress = (DownloadProgress) view.findViewById(R.id.downloadprogress);
                builder.setView(view);

                download();
                upVersionDialog = builder.create();
                upVersionDialog.setCancelable(false);
                upVersionDialog.setCanceledOnTouchOutside(false);
                upVersionDialog.show();

            }
        });

        // "Later" stores this version under "chain_updata", which checkVersion compares against to
        // skip the optional prompt; the mandatory form cannot be cancelled and its negative button
        // closes every activity through MyApp.
        if (mustUpdate != true) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SPUtils.putString(getHoldingActivity(), "chain_updata", versionname);
                    dialog.dismiss();
                }
            });
        } else {
            builder.setCancelable(false);
            builder.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MyApp myapp = MyApp.getInstance();
                    myapp.finishAllActivity();

                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /*
    下载
     */
    private void download() {
        // Needs mounted external storage and always writes to update.apk under Constant.cachepath,
        // replacing any earlier file of that name.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final String localPath = Constant.cachepath + File.separator + "update.apk";
            HttpUtils hu = new HttpUtils();
            hu.download(address, localPath, new RequestCallBack<File>() {

                @Override
                public void onLoading(final long total, final long current, boolean isUploading) {
                    currentX = current;
                    totalX = total;
                    //改变界面中的进度显示
                    try {
                        // The total > 0 check prevents division by zero when the length is
                        // unknown; e.g. 3,000,000 of 12,000,000 bytes gives 25. Errors while
                        // updating the bar are swallowed.
                        if (totalX > 0) {
                            downloadprogress.setProgress((int) (currentX * 100 / totalX));
                        }
                    } catch (Exception e) {


                    }


                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // The progress dialog is made cancelable before dismiss, then an ACTION_VIEW
                    // intent with the APK MIME type and a file Uri hands the download to the
                    // installer.
                    upVersionDialog.setCancelable(true);
                    upVersionDialog.setCanceledOnTouchOutside(true);
                    upVersionDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.fromFile(responseInfo.result),
                            "application/vnd.android.package-archive");
                    startActivityForResult(intent, 0);
                }


                @Override
                public void onFailure(HttpException error, String msg) {
                    upVersionDialog.dismiss();
                    ToastUtils.showShort(getHoldingActivity(), "下载失败!");
                }
            });
        } else {
            ToastUtils.showShort(getHoldingActivity(), "没有找到sdcard!");
        }
    }

    @Override
    public void onDestroyView() {

        // Network callbacks check videoAdapter for null, so clearing it here makes late responses
        // return early.
        videoAdapter = null;

        recyclerView = null;

        super.onDestroyView();
    }

    /**
     * Shows categories as pages of five tiles; setList builds every tile and page up front, and
     * the pager only attaches the ready-made layouts.
     */
    private class ClassificationAdapter extends PagerAdapter {
        List<ChainHomeBean.DataBean.VodeoTypeListBean> list;
        /**
         * layoutList holds one layout per page; viewList holds count * 5 tile views, including
         * blank padding tiles on the last page.
         */
        ArrayList<LinearLayout> layoutList = new ArrayList();
        ArrayList<View> viewList = new ArrayList<View>();

        public void setList(List<ChainHomeBean.DataBean.VodeoTypeListBean> list) {
            this.list = list;
            if (this.list == null || this.list.size() == 0) {
                layoutList.clear();
            } else {
                layoutList.clear();
                viewList.clear();
                // Page count is a ceiling division by 5: e.g. 12 categories give 2 full pages plus
                // 2 left over, so 3 pages and 15 tiles, with the last 5 - 2 = 3 tiles made
                // invisible.
                int count = list.size() / 5;
                int yu = list.size() % 5;
                if (yu > 0) {
                    count++;
                }
                initDotClassic(count);
                for (int i = 0; i < count * 5; i++) {

                    viewList.add(getItemss(i));
                }
                //判断最后一页时候不足5个
                if (yu != 0) {
                    for (int i = 0; i < 5 - yu; i++) {
                        // INVISIBLE rather than GONE keeps the empty slots' space, so a short last
                        // row keeps five equal widths.
                        viewList.get(viewList.size() - 1 - i).setVisibility(View.INVISIBLE);
                    }
                }
                for (int i = 0; i < count; i++) {
                    layoutList.add(getLinearLayout(i));
                }
            }

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // which setList needs because it replaces all layouts.
            return POSITION_NONE;
        }

        /**
         * Wraps one 90 dp row holding tiles pager*5 to pager*5+4; e.g. page 2 takes tiles 10 to
         * 14.
         */
        public LinearLayout getLinearLayout(int pager) {

            LinearLayout lay = new LinearLayout(getActivity());
            ViewGroup.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lay.setOrientation(LinearLayout.VERTICAL);
            lay.setLayoutParams(para);
            LinearLayout row1 = new LinearLayout(getActivity());
            ViewGroup.LayoutParams para1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(getActivity(), 90));
            row1.setLayoutParams(para1);
            for (int j = pager * 5; j < pager * 5 + 5; j++) {
                row1.addView(viewList.get(j));
            }
            lay.addView(row1);
            return lay;
        }

        /**
         * Inflates one tile with weight 1.0 so the five tiles in a row share its width; padding
         * tiles past list.size() get no image or text.
         */
        public View getItemss(final int position) {

            View v = getActivity().getLayoutInflater().inflate(R.layout.item_homevideo_class, null, false);
            ImageView iv_videoclass_pict = (ImageView) v.findViewById(R.id.iv_videoclass_pict);
            TextView tv_videoclass_name = (TextView) v.findViewById(R.id.tv_videoclass_name);
            LinearLayout ll_videoclass_item = (LinearLayout) v.findViewById(R.id.ll_videoclass_item);
            ViewGroup.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f);
            ll_videoclass_item.setLayoutParams(pa);
            ll_videoclass_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick guards against repeated taps; the whole category list and the
                    // chosen id are passed to TypeActivity.
                    if (!FunctionUtils.isFastClick()) {
                        Intent intent = new Intent(getHoldingActivity(), TypeActivity.class);
                        // The cast needs the list to be an ArrayList at runtime, or it fails.
                        intent.putParcelableArrayListExtra("list", (ArrayList) list);
                        intent.putExtra("videoTypeId", list.get(position).id);
                        startActivity(intent);
                        getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

                    }



                }

            });

            if (position < list.size()) {
                FunctionUtils.DownLoadImage(list.get(position).getPicAddress(), iv_videoclass_pict, R.mipmap.video_home);
                tv_videoclass_name.setText(list.get(position).name);

            }
            return v;
        }

        @Override
        public int getCount() {
            return layoutList == null ? 0 : layoutList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = layoutList.get(position);
            // Page layouts are reused across instantiate calls, so a layout still attached
            // elsewhere is detached first; adding a view that already has a parent throws.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(layoutList.get(position));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
