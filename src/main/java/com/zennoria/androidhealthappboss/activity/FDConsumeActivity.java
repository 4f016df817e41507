/*
 * Shows a customer's consumption records in a paged pull-to-refresh list. initView shows the
 * loading dialog and requests page 0. onRefresh and onLoadMore each wait two seconds on mHandler
 * and then call initData for page 0 or for the next page. initData's isRefresh flag chooses
 * between building a new adapter and adding to the existing one, and a page of fewer than ten rows
 * switches load-more off. pageNo is the shared page cursor: refresh sets it to 0, load-more raises
 * it, and a failed load-more lowers it again.
 */
package com.zennoria.androidhealthappboss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.FDConsumeAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.FDConsumeBean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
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

public class FDConsumeActivity extends BaseActivity implements XListView.IXListViewListener {
    private LoadingDialog loadingDialog;
    private LinearLayout ll_fdconsumty_f;
    private ImageView iv_fdconsume;
    private XListView lv_fdconsume;
    private FDConsumeAdapter fdConsumeAdapter;
    private TextView tv_no_data;

    /**
     * These flags ignore repeated pull gestures while a delayed refresh or load-more is waiting.
     * Each flag is set back to true inside its runnable once the request has been sent.
     */
    private Boolean onRefreshFlag = true;
    private Boolean onLoadMoreFlag = true;
    private Handler mHandler;
    /**
     * Holds only the page received most recently, not every row shown.
     */
    private List<FDConsumeBean.DataBean.ListBean> list =new ArrayList<>();
    /**
     * Page numbers start at 0.
     */
    private int pageNo=0;

    private Toolbar toolbar_fdconsume;

    @Override
    protected int getContentViewId() {
        return R.layout.fdconsumeactivity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        toolbar_fdconsume=(Toolbar)findViewById(R.id.toolbar_fdconsume);
        toolbar_fdconsume.setTitle("");
        setSupportActionBar(toolbar_fdconsume);

        // Created in onCreate on the main thread, so the delayed runnables also run there and may
        // update views.
        mHandler = new Handler();

        initView();
    }

    private void initView() {
        loadingDialog=new LoadingDialog(this);
        ll_fdconsumty_f=(LinearLayout)findViewById(R.id.ll_fdconsumty_f);
        iv_fdconsume=(ImageView)findViewById(R.id.iv_fdconsume);
        lv_fdconsume=(XListView)findViewById(R.id.lv_fdconsume);
        tv_no_data=(TextView)findViewById(R.id.tv_no_data);
        lv_fdconsume.setXListViewListener(this);
        // Load-more starts out enabled. initData turns it off once a short or empty page arrives.
        lv_fdconsume.setPullLoadEnable(true);
        loadingDialog.show();
        initData(pageNo,true);
        iv_fdconsume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
    }

    /**
     * The pageNo parameter hides the field of the same name, which is why reqError writes through
     * FDConsumeActivity.this.pageNo. The URL takes the token, userId, page and shop in that order.
     * A "shopId" extra of "0" is replaced by the stored "shopId" preference, and both extras must
     * be present.
     */
    private void initData(int pageNo, final Boolean isRefresh) {
        String url = String.format(Constant.CUSTOM_CONSUME_HISTORY,
                SPUtils.getString(this, "token", ""),getIntent().getStringExtra("userId"),pageNo,getIntent().getStringExtra("shopId").equals("0")?SPUtils.getString(this,"shopId", ""):getIntent().getStringExtra("shopId"));
        LogUtils.e("消费记录url",url);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>(){

            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                LogUtils.e("-消费记录-", response);
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    if (code.equals("000000")) {
                        FDConsumeBean fdConsumeBean= JsonUtilChain.json2Bean(response, FDConsumeBean.class);
                        // list is replaced by the page just received; the adapter's setDataList
                        // appends it to the rows already shown.
                        list=fdConsumeBean.data.list;
                        // A refresh builds a new adapter, so earlier rows are dropped. An empty
                        // first page hides the list and shows tv_no_data instead.
                        if (isRefresh) {
                            if (list.size() > 0) {
                                lv_fdconsume.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                                lv_fdconsume.setPullLoadEnable(true);
                                fdConsumeAdapter=new FDConsumeAdapter(FDConsumeActivity.this);
                                fdConsumeAdapter.setDataList(list);
                                lv_fdconsume.setAdapter(fdConsumeAdapter);
                            } else {
                                lv_fdconsume.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty page means there is nothing more, so load-more is turned
                            // off and the rows already shown are kept.
                            if (list.size() == 0) {
                                lv_fdconsume.setPullLoadEnable(false);
                                ToastUtils.showShort(FDConsumeActivity.this, "已经见底啦^_^");
                            } else {
                                // The adapter can still be null here if the first page came back
                                // empty, so one is created before the page is added.
                                if (fdConsumeAdapter == null) {
                                    fdConsumeAdapter = new FDConsumeAdapter(FDConsumeActivity.this);
                                }
                                fdConsumeAdapter.setDataList(list);
                                lv_fdconsume.setAdapter(fdConsumeAdapter);
                            }
                        }
                        // A page shorter than ten rows, for example 7, is treated as the last
                        // page, so load-more is disabled.
                        if (list.size() < 10) {
                            lv_fdconsume.setPullLoadEnable(false);
                            //去掉Footer的分隔线
                            lv_fdconsume.setFooterDividersEnabled(false);
                        }
                    }else if (code.equals("000101")){
                        BossNotifyExitPop notifyExitPop=new BossNotifyExitPop(FDConsumeActivity.this,ll_fdconsumty_f);
                        notifyExitPop.createNotifyExitPop();
                    } else {
                        // Any other code shows the server's message; on a refresh it also hides
                        // the list and shows the no-data text.
                        if (isRefresh) {
                            lv_fdconsume.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showShort(FDConsumeActivity.this, message);
                    }

                    // Stops the header and footer spinners after any response that parses. A
                    // JSONException skips this call.
                    onLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                // Undoes the increment made in onLoadMore, so the next pull asks for the same page
                // again. A failed refresh leaves pageNo at 0.
                if (!isRefresh) {
                    FDConsumeActivity.this.pageNo--;
                }
                ToastUtils.showShort(FDConsumeActivity.this, "网络连接错误");
            }});
    }

    @Override
    public void onRefresh() {
        if (onRefreshFlag)
        {
            onRefreshFlag =false;
            // 延迟2秒后刷新
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Refresh starts over at page 0. onLoad runs right after the request is sent,
                    // so the spinner stops before the response arrives.
                    list.clear();
                    pageNo = 0;
                    //进行网络数据加载
                    initData(0,true);
                    onRefreshFlag =true;
                    onLoad();
                }
            }, 2000);
        }
    }

    @Override
    public void onLoadMore() {
        if (onLoadMoreFlag)
        {
            onLoadMoreFlag =false;
            // 延迟2秒后加载下一页
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Incremented before sending and rolled back in reqError if the request fails.
                    pageNo++;
                    // onLoadMoreFlag is set back once the request has been sent, not when the
                    // response arrives.
                    initData(pageNo,false);
                    onLoad();
                    onLoadMoreFlag = true;
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any refresh or load-more that is still waiting, so no request starts after the
        // screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //完成刷新或加载
    private void onLoad()
    {
        // Besides stopping both spinners, this records the current local time as the list's
        // refresh time.
        lv_fdconsume.stopRefresh();
        lv_fdconsume.stopLoadMore();
        // 这里使用SimpleDateFormat转换一下时间样式
        DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lv_fdconsume.setRefreshTime(timeFormat.format(new Date()));
    }
}
