/*
 * Shows a paged list of videos for one type id passed in the launching intent, with pull-down
 * refresh and pull-up loading on an XListView. Both gestures post a fetch on a Handler after a
 * two-second delay. The fetch, getMoreVideoData, sends the page number and type id to the video
 * endpoint and feeds the parsed page into the adapter. The list field and lastIds are shared by
 * refresh and load-more. Refresh rebuilds the adapter from page 1 and resets lastIds to 2, while
 * each non-empty load-more page is appended and advances lastIds. A page shorter than 10 items
 * turns pull-up loading off.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.MoreVideoVideoAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.TypeFindVideo;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.XListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreVideoActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listview;
    private Toolbar toolbar;
    private List<TypeFindVideo.Data> list = new ArrayList<>();
    private MoreVideoVideoAdapter adapter;
    /**
     * Next page to request on pull-up. It starts at 2 because the first screen shows page 1, and
     * it only advances when a load-more page returns items.
     */
    private int lastIds = 2;
    private Handler mHandler;
    /**
     * Each flag blocks a second gesture of its kind while a delayed fetch is still pending, and is
     * set back to true when the posted runnable runs.
     */
    private Boolean onRefreshFlag = true;
    private Boolean onLoadMoreFlag = true;
    private LoadingDialog loadingDialog;
    private RelativeLayout noVideo, rl_morevide_f;
    private ImageView backToolbar;
    int pageNum = 1;
    int typeid = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_more_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type id defaults to 0 when the intent carries none, and is sent with every request.
        typeid = this.getIntent().getIntExtra("typeId", 0);
        // The json extra is only logged.
        int json = this.getIntent().getIntExtra("json", 0);
        LogUtils.e("更多数据", json + "");
        initView();
        initListener();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
        super.onBackPressed();
    }

    private void initListener() {
        backToolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
    }

    private void initView() {
        loadingDialog = new LoadingDialog(MoreVideoActivity.this);
        mHandler = new Handler();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView title = (TextView) findViewById(R.id.tv_title_toolbar);
        title.setText("相关推荐");
        noVideo = (RelativeLayout) findViewById(R.id.rl_no_video);
        rl_morevide_f = (RelativeLayout) findViewById(R.id.rl_morevide_f);
        listview = (XListView) findViewById(R.id.listview);
        backToolbar = (ImageView) findViewById(R.id.back_toolbar);
        listview.setXListViewListener(MoreVideoActivity.this);
        listview.setPullRefreshEnable(true);// 是否下拉刷新true可用，false不可用
        listview.setPullLoadEnable(true);// 是否上拉加载更多true可用，false不可用
        listview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // The dialog is closed in both the success and error callbacks of this first request.
        loadingDialog.show();
        getMoreVideoData(1, true);
    }

    /**
     * lastId is sent as pageNum. When isRefresh is true, the adapter is replaced with one built
     * from this page; when false, the page is appended to the existing adapter. Each response also
     * overwrites the list field with just that page.
     */
    private void getMoreVideoData(int lastId, final Boolean isRefresh) {
        HashMap<String, String> map = new HashMap<String, String>();

        LogUtils.e("lastId是", lastId + "");
        map.put("pageNum", String.valueOf(lastId));
        map.put("typeId", typeid + "");
        VolleyHttpRequest.String_request(Constant.ALL_VEDIO, map, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                LogUtils.e("更多视频", response);
                loadingDialog.close();
                try {
                    JSONObject obj = new JSONObject(response);

                    // For any other code, the server message is shown and pull-up loading stops. A
                    // response without a code field throws JSONException, which is only printed,
                    // leaving the list unchanged.
                    if (obj.getString("code").equals("000000")) {
                        TypeFindVideo tf = JsonUtilChain.json2Bean(response, TypeFindVideo.class);
                        if (tf != null) {
                            list = tf.getData();
                            if (isRefresh) {
                                adapter = new MoreVideoVideoAdapter(tf.getData(), MoreVideoActivity.this);
                                adapter.addData(list);
                                listview.setAdapter(adapter);
                                listview.setPullLoadEnable(true);
                                // Fewer than 10 items means no further page is expected, e.g. a
                                // first page of 7 videos disables pull-up loading at once.
                                if (list.size() < 10) {
                                    listview.setPullLoadEnable(false);
                                    listview.setFooterDividersEnabled(false);
                                }
                            } else {
                                // Load-more can run before any adapter exists, for instance when
                                // the first request failed, so one is created here.
                                if (adapter == null) {
                                    adapter = new MoreVideoVideoAdapter(list, MoreVideoActivity.this);
                                    listview.setAdapter(adapter);
                                }
                                // Only a non-empty page advances lastIds: with lastIds at 2, a
                                // page of 10 videos is appended and the next pull-up requests page
                                // 3.
                                if (list.size() != 0) {
                                    lastIds++;
                                    adapter.addData(list);
                                } else {
                                    listview.setFooterDividersEnabled(false);
                                    ToastUtils.showShort(MoreVideoActivity.this, "已经见底啦~_~");
                                }
                            }
                            if (list.size() == 0 && !isRefresh) {
                                listview.setPullLoadEnable(false);
                                listview.setFooterDividersEnabled(false);

                            }
                            // This check applies to both paths, so a short load-more page (say 4
                            // items after a full page) is appended and then ends pull-up loading.
                            if (list.size() < 10) {
                                listview.setPullLoadEnable(false);
                                listview.setFooterDividersEnabled(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(MoreVideoActivity.this, rl_morevide_f).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(MoreVideoActivity.this, obj.getString("message"));
                        listview.setPullLoadEnable(false);
                        listview.setFooterDividersEnabled(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(MoreVideoActivity.this, "网络连接错误");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed fetches so none runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (onRefreshFlag) {
            onRefreshFlag = false;
            // lastIds is reset before the delayed fetch so the first pull-up after a refresh asks
            // for page 2 again.
            pageNum = 1;
            lastIds = 2;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getMoreVideoData(1, true);
                    onRefreshFlag = true;
                    // onLoad runs right after the request is sent, so the header and footer
                    // indicators stop before the response arrives.
                    onLoad();

                }
            }, 2000);
        }
    }

    @Override
    public void onLoadMore() {
        if (onLoadMoreFlag) {
            onLoadMoreFlag = false;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Requests whatever lastIds holds when the runnable runs, not when the gesture
                    // started.
                    getMoreVideoData(lastIds, false);
                    onLoadMoreFlag = true;
                    LogUtils.e("上拉的数据");
                    onLoad();
                }
            }, 2000);
        }
    }

    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        // Stamps the header with the current local time as the last refresh time.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listview.setRefreshTime(format.format(new Date()));
    }
}
