/*
 * Shows the signed-in user's saved videos, loads them page by page from the chain collect
 * endpoint, and lets the user open, select and batch-delete entries. onCreate runs initView,
 * initData and initListener in that order, because data loading and listeners use the views that
 * initView looks up. getCollectData feeds CollectAdapter: a refresh rebuilds the adapter, and a
 * load-more appends to it. It also stores the last row's videoGroupId in lastIds as the cursor for
 * the next page. XListView pull gestures reach onRefresh and onLoadMore, which delay the fetch on
 * mHandler; deletion removes rows locally and posts their favoriteIds through submitDeleteCollect.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.CollectAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.fragment.chain.ChainHomeFragmemnt;
import com.zennoria.androidhealthappboss.model.chain.CollectBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the toolbar and bottom-bar buttons, and its own
 * XListView listener for pull-to-refresh and pull-to-load.
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageView back_toolbar, delete_toolbar;
    private TextView title_toolbar;
    private TextView tv_cancel_toolbar;//底部工具条  取消  按钮
    private XListView listview;
    private LinearLayout ll_noVideo;
    private LoadingDialog loadingDialog;
    private Handler mHandler;
    /**
     * Holds only the most recent page: each successful response replaces it, while the adapter
     * keeps the rows added so far.
     */
    private List<CollectBean.DataBean> collectList = new ArrayList<>();
    private CollectAdapter adapter;
    private TextView tv_delete_checked;
    private View view_divide;
    private LinearLayout ll__bottom_button;
    private TextView tv_allCheck;
    private TextView tv_bottom;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        back_toolbar.setOnClickListener(this);
        delete_toolbar.setOnClickListener(this);
        tv_cancel_toolbar.setOnClickListener(this);
        tv_delete_checked.setOnClickListener(this);
        tv_allCheck.setOnClickListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectActivity.this, VideoPlayingActivity.class);
                intent.putExtra("from", "enterprise");
                // The id is taken from the adapter's rows at the clicked position.
                intent.putExtra(ChainHomeFragmemnt.VIDEO_ID, adapter.getDatas().get(position).videoGroupId);
                startActivity(intent);
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });

    }

    private void initData() {
        title_toolbar.setText("收藏");
        // The login flag and the token read in getCollectData both come from SPUtils; without the
        // flag set, no request is made, the empty view is shown and the edit button is disabled.
        boolean isLogin = SPUtils.getBoolean(getApplicationContext(), "chain_isLogin", false);
        LogUtils.e("是否登录：" + isLogin);
        if (!isLogin) {
            ToastUtils.showShort(getApplicationContext(), "您当前没有登录");
            ll_noVideo.setVisibility(View.VISIBLE);
            ll__bottom_button.setVisibility(View.GONE);
            view_divide.setVisibility(View.GONE);
            delete_toolbar.setEnabled(false);
        } else {
            loadingDialog.show();
            // An empty lastId asks for the first page, and true makes reqSuccess build a fresh
            // adapter.
            getCollectData("", true);


            // Assigned after the request has been started; reqSuccess hands the adapter it creates
            // whatever downloadListener holds at that moment. When the adapter reports a download,
            // the bottom banner shows for 3000 ms and is then hidden again.
            downloadListener = new CollectAdapter.OnDownloadListener() {
                    @Override
                    public void onDownloadListener(String coverssAddress) {
                        tv_bottom.setVisibility(View.VISIBLE);
                        tv_bottom.setText("开始下载 ");
                        LogUtils.e("收到回调");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_bottom.setVisibility(View.GONE);
                            }
                        }, 3000);

                    }
                };
        }
    }

    private CollectAdapter.OnDownloadListener downloadListener;

    /**
     * Paging cursor holding the videoGroupId of the last row of the latest non-empty page, which
     * onLoadMore sends as lastId; an empty page leaves it unchanged.
     */
    private String lastIds = "";

    private void getCollectData(String lastId, final Boolean isRefresh) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SPUtils.getString(CollectActivity.this, "chain_token", ""));
        hashMap.put("lastId", lastId);//第一次加载  传空字符串
        LogUtils.e("收藏id", lastId);
        // The token and lastId reach the server through the formatted URL template, not through a
        // request body.
        String url = String.format(Constant.CHAIN_COLLECT, SPUtils.getString(CollectActivity.this, "chain_token", ""), lastId);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("收藏列表" + response);
                // The dialog is closed before parsing, so it also closes when a JSONException is
                // thrown below.
                loadingDialog.close();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    // A missing data array together with the code "000000" is treated as an empty
                    // list. A missing array with any other code falls through to the code checks
                    // in the else branch.
                    if (data == null && jsonObject.optString("code").equals("000000")) {
                        ll_noVideo.setVisibility(View.VISIBLE);
                        ll__bottom_button.setVisibility(View.GONE);
                        view_divide.setVisibility(View.GONE);
                    } else {
                        if (jsonObject.getString("code").equals("000000")) {
                            CollectBean collectBean = JsonUtilChain.json2Bean(response, CollectBean.class);
                            if (collectBean != null) {
                                collectList = collectBean.data;
                                LogUtils.e("集合长度", "" + collectList.size());
                                if (collectList.size() > 0) {
                                    // For example, if a page's last row has videoGroupId 57,
                                    // lastIds becomes "57" and the next load-more passes "57" as
                                    // lastId.
                                    lastIds = collectList.get(collectList.size() - 1).videoGroupId + "";
                                }
                                // A refresh builds a new adapter, so rows from earlier pages are
                                // dropped. If the first page has no rows, the empty view is shown
                                // instead.
                                if (isRefresh) {
                                    adapter = new CollectAdapter(CollectActivity.this, tv_delete_checked);
                                    adapter.setOnDownloadListener(downloadListener);
                                    listview.setAdapter(adapter);
                                    if (collectList.size() > 0) {
                                        adapter.addData(collectList);
                                        listview.setPullLoadEnable(true);
                                        if (collectList.size() < 10) {
                                            listview.setPullLoadEnable(false);
                                            listview.setFooterDividersEnabled(false);
                                        }

                                    } else {
                                        ll_noVideo.setVisibility(View.VISIBLE);
                                        ll__bottom_button.setVisibility(View.GONE);
                                        view_divide.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Load-more appends to the existing adapter and creates one
                                    // only if none has been built yet. An empty page turns off
                                    // pull-to-load and shows the end-of-list toast.
                                    if (adapter == null) {
                                        adapter = new CollectAdapter(CollectActivity.this, tv_delete_checked);
                                        adapter.setOnDownloadListener(downloadListener);
                                        listview.setAdapter(adapter);
                                    }
                                    if (collectList.size() != 0) {
                                        adapter.addData(collectList);
                                    } else {
                                        listview.setPullLoadEnable(false);
                                        ToastUtils.showShort(CollectActivity.this, "已经见底啦~_~");
                                    }
                                }
                                if (collectList.size() == 0 && !isRefresh) {
                                    listview.setPullLoadEnable(false);
                                }

                                // A page shorter than 10 rows is taken as the last one, for
                                // refresh and load-more alike. For example, 7 rows turn
                                // pull-to-load off, while exactly 10 leave it on so another page
                                // can be requested.
                                if (collectList.size() < 10) {
                                    listview.setPullLoadEnable(false);
                                    listview.setFooterDividersEnabled(false);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // When the body cannot be mapped to CollectBean, the server
                                // message is shown along with the empty view.
                                ToastUtils.showShort(CollectActivity.this, jsonObject.getString("message"));
                                ll_noVideo.setVisibility(View.VISIBLE);
                                ll__bottom_button.setVisibility(View.GONE);
                                view_divide.setVisibility(View.GONE);
                            }
                        } else if (jsonObject.getString("code").equals("000101")) {
                            //token过期或者非法，提示
                            new NotifyExitPop(CollectActivity.this, rl_collect_f).createNotifyExitPop();
                        } else {
                            ToastUtils.showShort(CollectActivity.this, jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                LogUtils.e("访问失败" + error);
            }
        });

    }

    private RelativeLayout rl_collect_f;

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        mHandler = new Handler();
        // rl_collect_f is the view passed to the NotifyExitPop that is shown for the code
        // "000101".
        rl_collect_f = (RelativeLayout) findViewById(R.id.rl_collect_f);
        tv_cancel_toolbar = (TextView) findViewById(R.id.tv_cancel_toolbar);
        title_toolbar = (TextView) findViewById(R.id.title_toolbar);
        delete_toolbar = (ImageView) findViewById(R.id.delete_toolbar);
        back_toolbar = (ImageView) findViewById(R.id.back_toolbar);
        listview = (XListView) findViewById(R.id.listview);
        ll_noVideo = (LinearLayout) findViewById(R.id.ll_noVideo);
        view_divide = findViewById(R.id.view_divide);
        ll__bottom_button = (LinearLayout) findViewById(R.id.ll__bottom_button);
        tv_allCheck = (TextView) findViewById(R.id.tv_allCheck);
        tv_delete_checked = (TextView) findViewById(R.id.tv_delete_checked);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        //声明上啦刷新，下拉  回调接口
        listview.setXListViewListener(this);
        // Both directions start enabled; reqSuccess turns pull-to-load off once a short or empty
        // page arrives.
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_toolbar://返回
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_allCheck://全选
                // The button's own label records the state. With "全选" showing, a click selects all
                // rows and shows the size of the adapter's selection map, for example "删除(12)" for
                // 12 entries. With the other label showing, a click clears the selection and shows
                // "删除(0)" in grey.
                if (tv_allCheck.getText().toString().trim().equals("全选")) {
                    tv_allCheck.setText("取消全选");
                    adapter.setAllCheched();
                    tv_delete_checked.setText("删除(" + adapter.getDeleteDatas().size() + ")");
                    tv_delete_checked.setTextColor(getResources().getColor(R.color.main));
                } else {
                    tv_allCheck.setText("全选");
                    adapter.getDeleteDatas().clear();
                    tv_delete_checked.setText("删除(" + adapter.getDeleteDatas().size() + ")");
                    tv_delete_checked.setTextColor(Color.parseColor("#999999"));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete_checked://删除
                // Nothing happens when the selection is empty, which also ensures that
                // submitDeleteCollect receives a non-empty id string.
                if (adapter.getDeleteDatas().size() != 0) {
                    String ids_str = "";
                    ArrayList<CollectBean.DataBean> loadinglist = new ArrayList<>();
                    List<CollectBean.DataBean> list = adapter.getDatas();

                    // Each selected row is removed from the adapter's list at once, and its
                    // favoriteId is appended with a trailing comma, so ids 12 and 34 give
                    // "12,34,". The rows stay removed locally whatever the server answers, because
                    // submitDeleteCollect only logs the result.
                    for (Map.Entry<Long, CollectBean.DataBean> entry : adapter.getDeleteDatas().entrySet()) {
                        loadinglist.add(entry.getValue());
                        list.remove(entry.getValue());

                        long ids = entry.getValue().favoriteId;
                        ids_str = ids_str + ids + ",";

                    }

                    submitDeleteCollect(ids_str);
                    // The selection is cleared only after the id string has been built. The bar
                    // then returns to the plain "删除" label in grey, and the select-all button goes
                    // back to "全选".
                    adapter.getDeleteDatas().clear();

                    tv_allCheck.setText("全选");
                    tv_delete_checked.setText("删除");
                    tv_delete_checked.setTextColor(Color.parseColor("#999999"));
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.delete_toolbar://编辑
                delete_toolbar.setVisibility(View.GONE);
                tv_cancel_toolbar.setVisibility(View.VISIBLE);
                // Entering edit mode needs a loaded adapter; before one exists, only the toolbar
                // icons swap.
                if (adapter != null) {
                    adapter.setFlag(true);
                    //设置  底部操作的  布局显示出来
                    ll__bottom_button.setVisibility(View.VISIBLE);
                    view_divide.setVisibility(View.VISIBLE);
                    //将正在播放的视频  暂停播放
                    adapter.setIsStartPlay(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_cancel_toolbar://取消
                // Edit mode is only left once an adapter exists.
                if (adapter != null) {
                    //允许继续播放视频
                    adapter.setIsStartPlay(true);
                    delete_toolbar.setVisibility(View.VISIBLE);
                    tv_cancel_toolbar.setVisibility(View.GONE);
                    adapter.setFlag(false);
                    //设置  底部操作的  布局 隐藏掉
                    ll__bottom_button.setVisibility(View.GONE);
                    view_divide.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Each flag stays false while a delayed fetch of its kind is pending, so repeated pull
     * gestures of that kind are ignored. The runnable sets it back to true.
     */
    private Boolean onRefreshFlag = true;
    private Boolean onLoadMoreFlag = true;

    @Override
    public void onRefresh() {
        if (onRefreshFlag) {
            onRefreshFlag = false;
            // After 2000 ms the first page is requested, and the header is stopped in the same
            // runnable without waiting for reqSuccess.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCollectData("", true);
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
            // Requests the page after lastIds. As in onRefresh, the footer is stopped right after
            // the request is issued, not when the response arrives.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCollectData(lastIds, false);
                    onLoadMoreFlag = true;
                    LogUtils.e("上拉的数据");
                    onLoad();
                }
            }, 2000);
        }
    }

    /**
     * Stops both the header and the footer, whichever is active, and sets the current time as the
     * refresh time that XListView shows.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listview.setRefreshTime(df.format(new Date()));
    }

    @Override
    protected void onDestroy() {
        // Removes pending refresh and load-more runnables so they cannot start requests after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void submitDeleteCollect(String ids_str) {
        // substring drops the trailing comma added in onClick, so "12,34," becomes "12,34". An
        // empty string would make substring throw, and the non-empty check in onClick prevents
        // that.
        LogUtils.e("记录id：" + ids_str.substring(0, ids_str.length() - 1));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SPUtils.getString(CollectActivity.this, "chain_token", ""));
        hashMap.put("favoriteIds", ids_str.substring(0, ids_str.length() - 1));//以逗号间隔的收藏id
        VolleyHttpRequest.String_request(Constant.CHAIN_COLLECT_DELETE, hashMap, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("批量删除成功 ：" + response);
            }

            @Override
            public void reqError(String error) {
                LogUtils.e("批量删除失败 ：" + error);
            }
        });
    }
}
