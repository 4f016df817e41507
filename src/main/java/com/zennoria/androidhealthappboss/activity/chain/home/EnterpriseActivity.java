/*
 * Shows a pull-to-refresh, paged list for the video type id passed in the Intent, using the id of
 * the last loaded item as the paging cursor. onCreate builds the views and sends the first request
 * with an empty cursor. Pull-down and pull-up gestures post a delayed request through a Handler,
 * and flags keep repeated gestures from queuing extra ones. getVideoType parses each page and
 * updates lastId, then either rebuilds the adapter (refresh) or appends to it (load more), and it
 * turns pull-up off once a page has fewer than ten items. onDestroy drops any pending delayed
 * requests.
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
import com.zennoria.androidhealthappboss.adapter.chain.EnterpriseVideoAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.EnterpriseBean;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业管理
 */
public class EnterpriseActivity extends BaseActivity implements XListView.IXListViewListener {
    private Toolbar toolbar;
    private ImageView backToolbar;

    private RelativeLayout noVideo;
    private XListView listview;
    private RelativeLayout rl_businessadmin_f;

    private EnterpriseVideoAdapter adapter;
    private Handler mHandler;
    /**
     * True while no refresh is waiting on the Handler; cleared when one is posted and set again
     * when it runs.
     */
    private Boolean onRefreshFlag = true;
    private Boolean onLoadMoreFlag = true;
    private LoadingDialog loadingDialog;
    /**
     * Cursor sent with load-more requests; it is empty for the first request and for refresh, then
     * set to the id of the last item of each non-empty page.
     */
    private String lastId = "";//最后一条数据的id
    /**
     * Replaced by each successful page, so it holds only the latest page's items.
     */
    private List<EnterpriseBean.DataBean> list = new ArrayList<>();
    private RelativeLayout rl_no_video;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_businessadmin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        mHandler = new Handler();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // An empty cursor with isRefresh true asks for the first page and builds a fresh adapter.
        getVideoType(lastId, true);
    }

    private void initListener() {
        backToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView tv_title_toolbar = (TextView) findViewById(R.id.tv_title_toolbar);
        String title = getIntent().getStringExtra("title");
        tv_title_toolbar.setText(title);

        noVideo = (RelativeLayout) findViewById(R.id.rl_no_video);
        listview = (XListView) findViewById(R.id.listview);
        backToolbar = (ImageView) findViewById(R.id.back_toolbar);
        rl_no_video = (RelativeLayout) findViewById(R.id.rl_no_video);
        rl_businessadmin_f = (RelativeLayout) findViewById(R.id.rl_businessadmin_f);

        listview.setXListViewListener(this);
        // Both pull directions start enabled; getVideoType turns pull-up off when a short page
        // arrives.
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    private void getVideoType(final String lastIds, final Boolean isRefresh) {
        LogUtils.e("分类id", getIntent().getIntExtra("videoTypeId", 0) + "");
        // The type id defaults to 0 when the extra is missing, and it goes into the URL before the
        // cursor.
        String url = String.format(Constant.CHAIN_VIDEOTYPE_LIST, String.valueOf(getIntent().getIntExtra("videoTypeId", 0)), lastIds);

        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("视频分类列表的数据", response);
                loadingDialog.close();
                EnterpriseBean enterpriseBean;
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        enterpriseBean = JsonUtilChain.json2Bean(response, EnterpriseBean.class);
                        list = enterpriseBean.data;
                        if (list.size() > 0) {
                            // For example, a page whose last item has id 57 makes the next
                            // load-more request send cursor "57"; an empty page leaves the cursor
                            // unchanged.
                            lastId = String.valueOf(list.get(list.size() - 1).id);
                        }
                        // A refresh discards the old adapter and re-enables pull-up, which an
                        // earlier short page may have turned off.
                        if (isRefresh) {
                            adapter = new EnterpriseVideoAdapter(list, EnterpriseActivity.this);
                            adapter.addData(list);
                            listview.setAdapter(adapter);
                            listview.setPullLoadEnable(true);
                            //不足一页（10条）时已到底，不允许上拉
                            if (list.size()<10){
                                listview.setPullLoadEnable(false);
                                listview.setFooterDividersEnabled(false);
                            }
                        } else if (list.size() != 0) {
                            // Load-more with a non-empty page appends to the existing adapter and
                            // creates one only if no page has been shown yet.
                            if (adapter == null) {
                                adapter = new EnterpriseVideoAdapter(list, EnterpriseActivity.this);
                                listview.setAdapter(adapter);
                            }
                            adapter.addData(list);
                        } else {
                            listview.setPullLoadEnable(false);
                            ToastUtils.showShort(EnterpriseActivity.this, "已经见底啦~_~");
                        }
                        if (list.size() == 0 && (!isRefresh)) {
                            listview.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        //不足一页（10条）时已到底，不允许上拉
                        if (list.size()<10){
                            // This applies to every successful page: with 10 items pull-up stays
                            // on, with 7 it goes off, because a short page means the server has no
                            // more.
                            listview.setPullLoadEnable(false);
                            listview.setFooterDividersEnabled(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (obj.getString("code").equals("000101")) {
                        // Code "000101" shows the exit-notify popup; any other non-success code
                        // hides the list and shows the empty view.
                        new NotifyExitPop(EnterpriseActivity.this, rl_businessadmin_f).createNotifyExitPop();
                    } else {
                        listview.setVisibility(View.GONE);
                        rl_no_video.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(EnterpriseActivity.this, "网络连接错误");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing every callback keeps a refresh or load-more posted within the last 2000 ms from
        // running after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (onRefreshFlag) {
            onRefreshFlag = false;
            // The 2000 ms delay lets the pull header show. The flag is reset once the request is
            // sent, not when the response arrives, and onLoad stops the indicator right away.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVideoType("", true);
                    onRefreshFlag = true;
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
                    // Reads lastId when the delayed runnable runs, so a refresh response that
                    // lands in between resets which page comes next.
                    getVideoType(lastId, false);
                    onLoadMoreFlag = true;
                    LogUtils.e("上拉的数据");
                    onLoad();
                }
            }, 2000);

        }
    }

    private void onLoad() {
        // Stops both indicators, whichever gesture started the request, and stamps the current
        // time as the last refresh time.
        listview.stopRefresh();
        listview.stopLoadMore();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listview.setRefreshTime(format.format(new Date()));

    }
}
