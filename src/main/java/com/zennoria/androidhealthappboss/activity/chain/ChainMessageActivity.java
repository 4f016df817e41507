/*
 * Shows the logged-in user's messages in a pull-to-refresh XListView, paged by message id.
 * getRequestMessage posts the stored chain_token and a lastId. An empty lastId asks for the newest
 * page. After each non-empty page, lastId becomes the id of that page's last item, and the
 * load-more path sends it next. Refresh and load-more run through the Handler after a 2-second
 * delay, each guarded by a flag that blocks repeat triggers while one is pending. Both onCreate
 * and onResume request a fresh first page with the loading dialog shown. Response code 000101
 * opens an exit popup anchored on the root layout.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.ChainMessageListAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.ChainMessageListBean;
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

//连锁呼吸--- 消息页面
public class ChainMessageActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView iv_message_back;
    private XListView lv_message_record;
    /**
     * Runs the delayed refresh and load-more callbacks. It is cleared in onDestroy.
     */
    private Handler mHandler;
    /**
     * Empty until a page arrives. Ids come sorted from largest to smallest, so this holds the
     * smallest id seen in the latest page.
     */
    private String lastId = "";
    private ChainMessageListAdapter chainMessageListAdapter;
    private ImageView iv_empty_message;
    private LoadingDialog loadingDialog;
    /**
     * Root layout passed as the anchor for NotifyExitPop.
     */
    private LinearLayout ll_messagetongzhi_all;//消息总布局---用于弹popwindow


    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        mHandler = new Handler();
        ll_messagetongzhi_all = (LinearLayout) findViewById(R.id.ll_messagetongzhi_all);
        iv_message_back = (ImageView) findViewById(R.id.iv_message_back);
        lv_message_record = (XListView) findViewById(R.id.lv_message_record);
        iv_empty_message = (ImageView) findViewById(R.id.iv_empty_message);

        //设置监听
        lv_message_record.setXListViewListener(this);
        // 设置刷新是否可用
        lv_message_record.setPullRefreshEnable(true);
        // 设置加载更多是否可用
        lv_message_record.setPullLoadEnable(true);
        //滚动到顶端时，滚动条配置
        lv_message_record.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        //返回
        iv_message_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
        //创建dialog对象
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        //请求消息的接口
        getRequestMessage("", true);

    }

    //请求消息接口------lastId为最后一条消息的ID,id从大到小排序
    private void getRequestMessage(String id, final Boolean isRefresh) {
        //获取登录的用户toke

        String token = SPUtils.getString(this, "chain_token", "");

        Map<String, String> map = new ArrayMap<>();
        // An empty token is still sent when no login has stored chain_token. The server's reply
        // code then decides the branch below.
        map.put("token", token);
        //最后一个消息的ID,刷新则为""
        map.put("lastId", id);
        //发起请求获取data
        VolleyHttpRequest.String_request(Constant.CHAIN_MESSAGE_LIST, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                LogUtils.e("---", response);
                // 获取服务器返回数据，并解析
                ChainMessageListBean bean = JsonUtilChain.json2Bean(response, ChainMessageListBean.class);
                // json2Bean turns the whole response into the bean, and the code field selects
                // among success, token-expired and other outcomes.
                if (bean.code.equals("000000")) {
                    //获取到解析的list
                    List<ChainMessageListBean.DataBean> list = bean.data;
                    if (null != list) {
                        //设置lastId
                        if (list.size() > 0) {
                            // If a page has ids 50 down to 41, lastId becomes "41", and the next
                            // load-more asks for messages after it.
                            lastId = String.valueOf(list.get(list.size() - 1).id);
                        }

                        if (isRefresh) {
                            // A refresh always builds a new adapter, so previously loaded pages
                            // are dropped from the list.
                            chainMessageListAdapter = new ChainMessageListAdapter(ChainMessageActivity.this);
                            if (list.size() > 0) {
                                lv_message_record.setVisibility(View.VISIBLE);
                                iv_empty_message.setVisibility(View.GONE);
                                //填充数据
                                chainMessageListAdapter.setDataList(list);
                                lv_message_record.setAdapter(chainMessageListAdapter);

                                //从网络获取数据小于10条时，不能加载更多
                                if (list.size() < 10) {
                                    // 设置加载更多是否可用
                                    lv_message_record.setPullLoadEnable(false);
                                    lv_message_record.setFooterDividersEnabled(false);
                                } else {
                                    // 设置加载更多是否可用
                                    lv_message_record.setPullLoadEnable(true);
                                    lv_message_record.setFooterDividersEnabled(true);
                                }
                            } else {
                                // An empty first page hides the list and shows the empty-state
                                // image.
                                lv_message_record.setVisibility(View.GONE);
                                iv_empty_message.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Covers a load-more that arrives before any refresh has set an
                            // adapter.
                            if (chainMessageListAdapter == null) {
                                chainMessageListAdapter = new ChainMessageListAdapter(ChainMessageActivity.this);
                                lv_message_record.setAdapter(chainMessageListAdapter);
                            }

                            if (list.size() != 0) {
                                LogUtils.e("list为空");
                                chainMessageListAdapter.setDataList(list);

                            } else {

                                // An empty page means the end was reached, so load-more is turned
                                // off and a toast says so.
                                lv_message_record.setPullLoadEnable(false);
                                ToastUtils.showShort(ChainMessageActivity.this, "已经见底啦~_~");
                            }

                        }
                        // Applies to both paths. For example, a load-more returning 7 items turns
                        // pull-load off even though 7 items were added.
                        if (list.size() < 10) {

                            lv_message_record.setPullLoadEnable(false);
                            lv_message_record.setFooterDividersEnabled(false);

                        }

                        // Redraws after the data is handed over, including on the refresh path,
                        // where the adapter was just set.
                        chainMessageListAdapter.notifyDataSetChanged();
                    } else {
                        // A null data list is shown the same as an empty one.
                        lv_message_record.setVisibility(View.GONE);
                        iv_empty_message.setVisibility(View.VISIBLE);
                    }

                } else if ( bean.code.equals("000101")) { //token过期----挤掉的下线
                    //创建pop对话框
                    new NotifyExitPop(ChainMessageActivity.this, ll_messagetongzhi_all).createNotifyExitPop();
                } else {
                    // Any other server code hides the list and shows the empty image.
                    lv_message_record.setVisibility(View.GONE);
                    iv_empty_message.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void reqError(String error) {
                //请求失败
                loadingDialog.close();
                // On network failure, the list and empty view keep their current state. Only the
                // dialog closes.
                ToastUtils.showShort(ChainMessageActivity.this, "网络连接错误");

            }
        });

    }


    @Override
    protected void onResume() {
        // Every return to this screen reloads the first page, which also resets paging and lastId
        // handling.
        loadingDialog.show();
        LogUtils.e("返回的");
        getRequestMessage("", true);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending delayed refresh or load-more, so none runs against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * True when no delayed refresh is pending. It blocks stacking several 2-second refresh
     * requests.
     */
    private Boolean onRefreshFlag = true;

    @Override
    public void onRefresh() {
        //下拉刷新
        if (onRefreshFlag) {
            onRefreshFlag = false;
            // After 2000 ms, the request is sent and the flag is reset. onLoad then stops the
            // indicators as soon as the request is sent, not when its response arrives.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRequestMessage("", true);
                    onRefreshFlag = true;
                    onLoad();
                }
            }, 2000);
        }

    }

    /**
     * True when no delayed load-more is pending, in the same way as onRefreshFlag.
     */
    private Boolean onLoadMoreFlag = true;

    @Override
    public void onLoadMore() {
        //上拉加载更多
        if (onLoadMoreFlag) {
            onLoadMoreFlag = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //加载更多
                    getRequestMessage(lastId, false);
                    onLoadMoreFlag = true;
                    LogUtils.e("上拉的数据");
                    onLoad();
                }
            }, 2000);

        }

    }

    //停止刷新和加载，并更新刷新时间
    private void onLoad() {
        // Stops both indicators whichever one was started, then stamps the header with the current
        // time.
        lv_message_record.stopRefresh();
        lv_message_record.stopLoadMore();
        // Formats the local time in 24-hour form, such as 2000-01-01 13:05:09, for the refresh
        // header.
        DateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        //向XListView中填充时间
        lv_message_record.setRefreshTime(str);
    }
}
