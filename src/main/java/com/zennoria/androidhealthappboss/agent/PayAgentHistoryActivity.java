/*
 * Shows the agent's purchase history as a paged list, fetched over HTTP with the stored chain
 * token and a page number. Page 1 is requested on every onStart and on pull-to-refresh, and that
 * request rebuilds the adapter. Pull-up requests the page held in pageNum. Both pull gestures run
 * through a Handler after a 2-second delay, with a flag for each so only one delayed request of
 * each kind is queued, and onLoad then stops the list's indicators. A response with fewer than 10
 * rows turns off pull-up loading, and an empty first page swaps the list for an empty-state image.
 */
package com.zennoria.androidhealthappboss.agent;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.jdsjlzx.view.LoadingFooter;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.PayAgentHistoryAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.PayAgentHistoryBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.XListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAgentHistoryActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    private ImageView iv_agentpay_history_back;
    private XListView xlv_agent_payhistory;
    /**
     * Starts at 2 because page 1 is always fetched by the refresh path. It advances only when a
     * load-more returns a non-empty page, and goes back to 2 on each refresh.
     */
    private int pageNum = 2;
    private LoadingDialog loadingDialog;
    private Handler mHandler;
    private PayAgentHistoryAdapter adapter;
    private List<PayAgentHistoryBean.DataBean> list;
    /**
     * Each flag is cleared when a delayed request is queued and set again when it runs, so
     * repeated gestures during the 2-second wait post nothing extra.
     */
    private Boolean onRefreshFlag = true;
    private Boolean onLoadMoreFlag = true;
    /**
     * Footer shown at the top of the content layout until the first response or error arrives.
     */
    LoadingFooter loadingFooter;
    LinearLayout ll;
    private ImageView iv_agent_empty;
    private LinearLayout activity_pay_agent_history;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_agent_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingFooter = (new LoadingFooter(this));
        // The footer is put into its loading state before initView inserts it at index 0 of
        // ll_content.
        loadingFooter.setState(LoadingFooter.State.Loading, true);

        initView();
    }
    private void initView() {
        mHandler = new Handler();
        loadingDialog = new LoadingDialog(this);
        iv_agentpay_history_back = (ImageView) findViewById(R.id.iv_agentpay_history_back);
        xlv_agent_payhistory =  (XListView) findViewById(R.id.xlv_agent_payhistory);
        iv_agent_empty = (ImageView)findViewById(R.id.iv_agent_empty);
        activity_pay_agent_history = (LinearLayout)findViewById(R.id.activity_pay_agent_history);
        xlv_agent_payhistory.setXListViewListener(this);
        xlv_agent_payhistory.setPullLoadEnable(true);
        xlv_agent_payhistory.setPullRefreshEnable(true);
        xlv_agent_payhistory.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        iv_agentpay_history_back.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll_content);
        ll.addView(loadingFooter, 0);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so page 1 is fetched again
        // each time the screen becomes visible.
        getData(1, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agentpay_history_back:
                finish();
                // Plays the back transition animations in place of the default ones.
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
        }

    }

    private void getData(int pageNums, final Boolean isRefresh) {

        // Fills the URL template with the saved chain_token (empty string if none is saved) and
        // the page number as text.
        String url = String.format(Constant.CHAIN_PAY_AGENT_HISTORY, SPUtils.getString(this, "chain_token", ""),
                String.valueOf(pageNums));
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // Removed on every success, whatever the code, so the footer never stays after a
                // reply.
                ll.removeView(loadingFooter);
                LogUtils.e("购买记录--", response);
                loadingDialog.close();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject == null) {
                        xlv_agent_payhistory.setVisibility(View.VISIBLE);
                        iv_agent_empty.setVisibility(View.GONE);
                        return;
                    }
                    // Only this code parses the body into PayAgentHistoryBean; the other codes
                    // just show a toast, open a popup or stop paging.
                    if (jsonObject.getString("code").equals("000000")) {
                        PayAgentHistoryBean historyBean = JsonUtilChain.json2Bean(response, PayAgentHistoryBean.class);
                        if (historyBean != null) {
                            list = historyBean.data;
                        LogUtils.e("集合长度", "" + list.size());
                        // A refresh resets paging to 2, because page 1 has just been loaded, and
                        // replaces the adapter so earlier rows are dropped.
                        if (isRefresh) {
                            pageNum = 2;
                            adapter = new PayAgentHistoryAdapter(PayAgentHistoryActivity.this);
                            if (list.size() > 0){
                                xlv_agent_payhistory.setVisibility(View.VISIBLE);
                                iv_agent_empty.setVisibility(View.GONE);
                                xlv_agent_payhistory.setPullLoadEnable(true);
                                adapter.setClueList(list);
                                xlv_agent_payhistory.setAdapter(adapter);
                                // For example, 7 rows disables pull-up right away, while exactly
                                // 10 keeps it on so page 2 can be requested.
                                if (list.size() < 10) {
                                    //条数小于10，就禁止上拉、加载更多
                                    xlv_agent_payhistory.setPullLoadEnable(false);
                                    xlv_agent_payhistory.setFooterDividersEnabled(false);
                                }
                            }else {
                                iv_agent_empty.setVisibility(View.VISIBLE);
                                xlv_agent_payhistory.setVisibility(View.GONE);
                            }
                        } else {
                            // A load-more can finish before any refresh has created an adapter, so
                            // one is made and attached here.
                            if (adapter == null) {
                                adapter = new PayAgentHistoryAdapter(PayAgentHistoryActivity.this);
                                xlv_agent_payhistory.setAdapter(adapter);
                            }
                            // pageNum only moves on non-empty pages, so an empty reply leaves it
                            // in place and pull-up is turned off.
                            if (list.size() != 0) {
                                pageNum++;
                                adapter.setClueList(list);
                            } else {
                                xlv_agent_payhistory.setPullLoadEnable(false);
                                ToastUtils.showShort(PayAgentHistoryActivity.this, "已经见底啦~_~");
                            }
                        }

                            if (list.size() == 0 && isRefresh== false) {
                                xlv_agent_payhistory.setPullLoadEnable(false);
                            }

                            // Applies to refresh and load-more alike: a short page, such as 4 rows
                            // after a full page of 10, is taken as the last one and stops further
                            // pull-up.
                            if (list.size() <10) {
                                //条数小于10，就禁止上拉、加载更多
                                xlv_agent_payhistory.setPullLoadEnable(false);
                                xlv_agent_payhistory.setFooterDividersEnabled(false);
                            }
                            adapter.notifyDataSetChanged();

                        }else {
                            ToastUtils.showShort(PayAgentHistoryActivity.this, jsonObject.getString("message"));
                            iv_agent_empty.setVisibility(View.VISIBLE);
                            xlv_agent_payhistory.setVisibility(View.GONE);

                        }
                    } else if (jsonObject.getString("code").equals("000136")) {
                        xlv_agent_payhistory.setPullLoadEnable(false);
                        xlv_agent_payhistory.setFooterDividersEnabled(false);
                        ToastUtils.showShort(PayAgentHistoryActivity.this, "已经见底啦~_~");
                    } else if (jsonObject.getString("code").equals("000101")) {
                        // This code opens NotifyExitPop anchored on the root layout.
                        new NotifyExitPop(PayAgentHistoryActivity.this, activity_pay_agent_history).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(PayAgentHistoryActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // On a network error only the footer is removed; the list and pageNum stay as they
                // were.
                ll.removeView(loadingFooter);
                ToastUtils.showShort(PayAgentHistoryActivity.this, "网络连接错误");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed refresh or load-more, so getData is not run after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (onRefreshFlag) {
            onRefreshFlag = false;
            //加载最新数据
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onRefreshFlag and onLoad run right after getData returns, not when its
                    // response callback fires.
                    getData(1, true);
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
            //加载更多数据
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Asks for the page stored in pageNum, which the success handler advances only
                    // on a non-empty page.
                    getData(pageNum, false);
                    onLoadMoreFlag = true;
                    LogUtils.e("上拉的数据");
                    onLoad();
                }
            }, 2000);
        }
    }
    /**
     * Stops both the refresh and load-more indicators and stamps the header with the current local
     * time, for example 2 o'clock in the afternoon shows as 14:00:00.
     */
    private void onLoad() {
        xlv_agent_payhistory.stopRefresh();
        xlv_agent_payhistory.stopLoadMore();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        xlv_agent_payhistory.setRefreshTime(format.format(new Date()));
    }
}
