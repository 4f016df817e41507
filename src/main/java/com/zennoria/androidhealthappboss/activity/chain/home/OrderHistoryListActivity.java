/*
 * Shows the signed-in user's booking history as a paged XListView with pull-down refresh and
 * pull-up loading. Every fetch goes through getOrderHistory, which needs the chain_token saved in
 * preferences. It formats the token and page number into the history URL and parses the reply into
 * an OrderHistoryBean. Refresh always asks for page 1 and resets pageNum to 2 on a non-empty
 * success; load-more asks for pageNum and advances it after each non-empty page. Both gestures
 * fire after a two-second Handler delay, and an empty result on refresh swaps the list for the
 * ll_order layout.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.OrderHistoryAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.OrderHistoryBean;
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

/**
 * 预约记录
 */
public class OrderHistoryListActivity extends BaseActivity implements XListView.IXListViewListener {

    private LoadingDialog loadingDialog;
    private OrderHistoryAdapter adapter;
    private XListView listview_order;
    private Handler mHandler;
    /**
     * The two flags block repeated gestures of the same kind while a delayed fetch is pending, and
     * are reset when the posted runnable runs.
     */
    private Boolean onRefreshFlag = true;
    private Boolean onLoadMoreFlag = true;
    /**
     * Page to request on the next pull-up; it is 2 because the initial load fetches page 1.
     */
    private int pageNum = 2;
    private LinearLayout ll_order_f, ll_order;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_history_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inieView();
    }

    @Override
    protected void onDestroy() {
        // Clears pending delayed fetches so none runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void inieView() {
        mHandler = new Handler();
        ll_order_f = (LinearLayout) findViewById(R.id.ll_order_f);
        listview_order = (XListView) findViewById(R.id.listview_order);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        findViewById(R.id.iv_order_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
        listview_order.setXListViewListener(this);
        listview_order.setPullRefreshEnable(true);// 是否下拉刷新true可用，false不可用
        listview_order.setPullLoadEnable(true);// 是否上拉加载更多true可用，false不可用
        listview_order.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        loadingDialog = new LoadingDialog(OrderHistoryListActivity.this);
        loadingDialog.show();
        getOrderHistory(1, true);
    }

    /**
     * When flag is true this is a refresh, which builds a new adapter from page 1; when false it
     * is a load-more into the current adapter.
     */
    private void getOrderHistory(int pageNumber, final Boolean flag) {
        String tokens = SPUtils.getString(OrderHistoryListActivity.this, "chain_token", "");
        // Without a saved token no request is sent, so the dialog is closed here because no
        // callback would close it.
        if (tokens == null || tokens.equals("")) {
            ToastUtils.showShort(OrderHistoryListActivity.this, "用户未登录，请登录!");
            loadingDialog.close();
            return;
        }
        // The token is read again for the URL; the format string takes the token first and the
        // page number second.
        String url = String.format(Constant.CHAIN_ORDER_HISTORY, SPUtils.getString(OrderHistoryListActivity.this, "chain_token", ""), String.valueOf(pageNumber));

        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                LogUtils.e("--约课记录-", response);
                loadingDialog.close();
                // If parsing yields null, nothing else happens and the list keeps its previous
                // state.
                OrderHistoryBean bean = JsonUtilChain.json2Bean(response, OrderHistoryBean.class);
                if (bean != null) {
                    if (bean.code.equals("000000")) {
                        List<OrderHistoryBean.DataBean> list = bean.data;
                        if (list.size() > 0) {
                            if (flag) {
                                adapter = new OrderHistoryAdapter(OrderHistoryListActivity.this);
                                // pageNum is reset only on a successful non-empty refresh, so a
                                // failed or empty refresh leaves the paging position as it was.
                                pageNum = 2;
                                if (list.size() > 0) {
                                    adapter.setDataList(list);
                                    listview_order.setAdapter(adapter);
                                    // A page of 10 or more items keeps pull-up enabled. For
                                    // example, 10 orders on page 1 lets the next pull-up ask for
                                    // page 2, while 6 orders turns it off.
                                    if (list.size() < 10) {
                                        listview_order.setPullLoadEnable(false);
                                        listview_order.setFooterDividersEnabled(false);
                                    } else {
                                        listview_order.setPullLoadEnable(true);
                                        listview_order.setFooterDividersEnabled(true);
                                    }
                                } else {
                                    listview_order.setVisibility(View.GONE);
                                    ll_order.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Created here in case load-more runs before any refresh has built
                                // an adapter.
                                if (adapter == null) {
                                    adapter = new OrderHistoryAdapter(OrderHistoryListActivity.this);
                                    listview_order.setAdapter(adapter);
                                }
                                if (list.size() != 0) {
                                    // pageNum advances only after items arrive: with pageNum at 2,
                                    // a non-empty page 2 makes the next pull-up request page 3.
                                    pageNum++;
                                    LogUtils.e("分页标签增加了", pageNum + "");
                                    adapter.setDataList(list);
                                } else {
                                    listview_order.setPullLoadEnable(false);
                                    ToastUtils.showShort(OrderHistoryListActivity.this, "已经见底啦~_~");
                                }
                            }

                            // This check runs for refresh and load-more alike, so a short last
                            // page, say 3 items, ends pull-up loading after being shown.
                            if (list.size() < 10) {
                                listview_order.setPullLoadEnable(false);
                                listview_order.setFooterDividersEnabled(false);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (flag) {
                            listview_order.setVisibility(View.GONE);
                            ll_order.setVisibility(View.VISIBLE);
                        } else {
                            listview_order.setPullLoadEnable(false);
                            ToastUtils.showShort(OrderHistoryListActivity.this, "已经见底啦~_~");
                        }
                    } else if (bean.code.equals("000101")) {
                        new NotifyExitPop(OrderHistoryListActivity.this, ll_order_f).createNotifyExitPop();
                    } else {
                        // Any code other than the two handled ones also hides the list and shows
                        // the ll_order layout.
                        listview_order.setVisibility(View.GONE);
                        ll_order.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(OrderHistoryListActivity.this, "网络连接错误");
            }
        });
    }

    @Override
    public void onRefresh() {
        if (onRefreshFlag) {
            onRefreshFlag = false;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getOrderHistory(1, true);
                    onRefreshFlag = true;
                    // Called right after the request is issued, so the indicators stop and the
                    // refresh time is stamped before the response comes back.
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
                    // Uses pageNum as it stands when the runnable runs.
                    getOrderHistory(pageNum, false);
                    onLoadMoreFlag = true;
                    LogUtils.e("上拉的数据");
                    onLoad();
                }
            }, 2000);
        }
    }

    private void onLoad() {
        listview_order.stopRefresh();
        listview_order.stopLoadMore();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listview_order.setRefreshTime(format.format(new Date()));
    }
}
