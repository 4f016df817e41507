/*
 * Lists wallet transactions page by page in an XListView with pull-to-refresh and pull-up loading.
 * onCreate loads page 1 as a refresh, and onRefresh and onLoadMore post getWalletDetailed to
 * mHandler after 2000 ms. Each of those is guarded by a flag that stays false until its reply
 * arrives, so repeated pulls do not queue extra requests. A reply rebuilds the adapter on refresh
 * or hands the page to it on load-more, advances pageNum, turns pull-up off once a page holds
 * fewer than 10 items, and shows iv_empty_detail when there is nothing to list. onDestroy drops
 * delayed requests still waiting in mHandler.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.WalletDetailedAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.WalletDetailedBean;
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
import java.util.Map;

/**
 * 钱包--明细
 * **/
public class WalletDetailedActivity extends BaseActivity implements XListView.IXListViewListener {
    private LoadingDialog loadingDialog;
    private XListView lv_wallet_detailed;
    private WalletDetailedAdapter adapter;
    private Handler mHandler;
    /**
     * Each flag is true while no request of its kind is pending. onRefresh and onLoadMore clear
     * it, and both callbacks set it back.
     */
    private Boolean onRefreshFlag = true, onLoadMoreFlag = true;
    /**
     * The next page to request on load-more. It starts at 2 because the first load fetches page 1.
     */
    private int pageNum=2;
    private ImageView iv_empty_detail;//没有数据时显示
    private LinearLayout ll_walletdetaile_f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet_detailed;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        findViewById(R.id.iv_walletditle_back).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
        mHandler = new Handler();
        ll_walletdetaile_f=(LinearLayout)findViewById(R.id.ll_walletdetaile_f);
        lv_wallet_detailed =(XListView)findViewById(R.id.lv_wallet_detailed);
        iv_empty_detail=(ImageView)findViewById(R.id.iv_empty_detail);
        lv_wallet_detailed.setXListViewListener(this);
        lv_wallet_detailed.setPullRefreshEnable(true);				//可以下拉
        lv_wallet_detailed.setPullLoadEnable(true);					//可以上拉
        lv_wallet_detailed.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        loadingDialog=new LoadingDialog(this);
        loadingDialog.show();
        // The initial load goes through the refresh path, so it resets pageNum and builds the
        // adapter.
        getWalletDetailed(1,true);
    }


    /**
     * 获取钱包明细
     * **/
    private void getWalletDetailed(int pageNumber, final Boolean isRefresh) {
        Map<String,String> map=new ArrayMap<>();
        LogUtils.e("分页标签",pageNumber+"");
        map.put("pageNum",String.valueOf(pageNumber));
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        VolleyHttpRequest.String_request(Constant.CHAIN_WALLET_DETAILED, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("---",response);
                loadingDialog.close();
                // Only the flag for this request's kind is restored, and onLoad then stops
                // whichever indicator is spinning.
                if (isRefresh) onRefreshFlag = true; else onLoadMoreFlag = true;
                onLoad();
                // The parsed bean's code decides between showing data, opening NotifyExitPop on
                // ll_walletdetaile_f, and showing the empty view.
                WalletDetailedBean bean = JsonUtilChain.json2Bean(response, WalletDetailedBean.class);
                if (bean.code.equals("000000")){//返回数据
                    List<WalletDetailedBean.DataBean> list = bean.data;//获取返回的列表
                    // An empty refresh goes to the empty view below. An empty load-more still
                    // enters here, so the end-of-list branch can turn off pull-up.
                    if (list.size() > 0 || !isRefresh) {
                        if (isRefresh) {
                            adapter = new WalletDetailedAdapter(WalletDetailedActivity.this);
                            // After any refresh, the next load-more asks for page 2 again.
                            pageNum=2;//分页复位，开始
                            if (list.size() > 0) {
                                adapter.setDataList(list);
                                lv_wallet_detailed.setAdapter(adapter);
                                if(list.size() < 10) {//不足10条时禁止上拉
                                    lv_wallet_detailed.setPullLoadEnable(false);
                                    lv_wallet_detailed.setFooterDividersEnabled(false);
                                }else{
                                    lv_wallet_detailed.setPullLoadEnable(true);
                                    lv_wallet_detailed.setFooterDividersEnabled(true);
                                }
                            } else {
                                lv_wallet_detailed.setVisibility(View.GONE);
                                iv_empty_detail.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // A load-more reply can arrive before any adapter exists, for example
                            // when the first page came back empty, so one is created and attached
                            // here.
                            if (adapter == null) {
                                adapter = new WalletDetailedAdapter(WalletDetailedActivity.this);
                                lv_wallet_detailed.setAdapter(adapter);
                            }
                            if (list.size()!=0) {
                                // Example: after a refresh pageNum is 2, so load-more asks for
                                // page 2; if that returns 10 items, pageNum becomes 3.
                                ++pageNum;
                                LogUtils.e("分页标签增加了",pageNum+"");
                                adapter.setDataList(list);
                            }else{//没有更多数据时禁止上拉
                                lv_wallet_detailed.setPullLoadEnable(false);
                                ToastUtils.showShort(WalletDetailedActivity.this, "已经见底啦~_~");
                            }
                        }
                        // Applies to both paths. A load-more page of 4 items turns pull-up off and
                        // hides footer dividers even though pageNum still advanced.
                        if (list.size()<10){
                            lv_wallet_detailed.setPullLoadEnable(false);
                            lv_wallet_detailed.setFooterDividersEnabled(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        lv_wallet_detailed.setVisibility(View.GONE);
                        iv_empty_detail.setVisibility(View.VISIBLE);
                    }
                }else if (bean.code.equals("000101")) {
                    new NotifyExitPop(WalletDetailedActivity.this, ll_walletdetaile_f).createNotifyExitPop();//掉线
                } else{
                    lv_wallet_detailed.setVisibility(View.GONE);
                    iv_empty_detail.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void reqError(String error) {
                loadingDialog.close();
                if (isRefresh) onRefreshFlag = true; else onLoadMoreFlag = true;
                onLoad();
                ToastUtils.showShort(WalletDetailedActivity.this,"网络连接错误");
            }
        });
    }




    @Override
    protected void onDestroy() {
        // Removes pending postDelayed runnables, so a refresh or load-more queued within the last
        // 2000 ms does not start after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (onRefreshFlag) {
            onRefreshFlag = false;
            // The 2000 ms delay applies before every refresh request; the flag stays false during
            // it, so a second pull is ignored.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWalletDetailed(1,true);
                }
            }, 2000);
        }
    } // 下拉刷新数据

    @Override
    public void onLoadMore() {
        if (onLoadMoreFlag) {
            onLoadMoreFlag = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWalletDetailed(pageNum,false);
                    LogUtils.e("上拉的数据");
                }
            }, 2000);
        }
    }//上拉加载更多

    private void onLoad() {
        lv_wallet_detailed.stopRefresh();
        lv_wallet_detailed.stopLoadMore();
        // The refresh time shows the device's current time and is updated on every reply, success
        // or error.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lv_wallet_detailed.setRefreshTime(df.format(new Date()));
    }//停止刷新和加载，更新刷新时间
}
