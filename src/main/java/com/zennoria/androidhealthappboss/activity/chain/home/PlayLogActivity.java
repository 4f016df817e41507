/*
 * Shows the signed-in user's video play history in a list with pull-to-refresh and pull-up paging,
 * plus an edit mode for picking and deleting entries. getPlayLogActivity fetches one page at a
 * time: a refresh builds a new PlaylogAdapter, and a load-more appends to the current one. lastIds
 * carries the id of the last row received, so each load-more asks for the rows after it. Pull
 * gestures reach the request through mHandler after a delay, and onDestroy clears that handler. In
 * delete mode the bottom bar is shown, and the chosen rows are taken from the adapter's selection
 * map, removed from the list and sent to the server as comma-joined ids.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.PlaylogAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.PlaylogBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayLogActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private TextView tv_cancel_toolbar;
    private TextView title_toolbar;
    private ImageView delete_toolbar;
    private ImageView back_toolbar;
    private XListView listview;
    private LoadingDialog loadingDialog;
    private PlaylogAdapter adapter;
    private LinearLayout ll_noPlay;
    private View view_divide;
    /**
     * Holds only the page from the latest response and is replaced on each reply; the rows on
     * screen live in the adapter.
     */
    private List<PlaylogBean.DataBean> playlogList = new ArrayList<PlaylogBean.DataBean>();
    private LinearLayout ll__bottom_button;
    private TextView tv_allCheck;
    private TextView tv_delete_checked;
    private Handler mHandler;
    /**
     * True while no delayed refresh is pending; it stops repeated pulls from queueing more
     * runnables.
     */
    private Boolean onRefreshFlag = true;
    /**
     * True while no delayed load-more is pending, for the same reason as onRefreshFlag.
     */
    private Boolean onLoadMoreFlag = true;
    /**
     * Paging cursor: the id of the last row of the latest non-empty page, or an empty string
     * before any page has arrived.
     */
    private String lastIds = "";
    private RelativeLayout rl_playlog_f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_playlog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView binds the views and then calls initListener, which in turn calls initData, so
        // initData runs only after every view field is set.
        initView();
    }

    private void initListener() {
        back_toolbar.setOnClickListener(this);
        delete_toolbar.setOnClickListener(this);
        tv_cancel_toolbar.setOnClickListener(this);
        tv_delete_checked.setOnClickListener(this);
        tv_allCheck.setOnClickListener(this);
        // Runs last so that initData can use the title, list and empty-state views bound above.
        initData();
    }

    private void initData() {
        title_toolbar.setText("播放记录");
        // With no saved login flag, no request is sent and only the empty-state layout is shown.
        boolean isLogin = SPUtils.getBoolean(getApplicationContext(), "chain_isLogin", false);
        LogUtils.e("是否登录：" + isLogin);
        if (!isLogin) {
            ToastUtils.showShort(getApplicationContext(), "您当前没有登录");
            ll_noPlay.setVisibility(View.VISIBLE);
            view_divide.setVisibility(View.GONE);
        } else {
            loadingDialog.show();
            // lastIds is still empty here, so this requests the first page.
            getPlayLogActivity(lastIds, true);
        }
    }

    /**
     * Fetches one page after lastId; when isRefresh is true the reply replaces the list with a new
     * adapter, and when false it is appended to the existing adapter.
     */
    private void getPlayLogActivity(String lastId, final Boolean isRefresh) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", SPUtils.getString(PlayLogActivity.this, "chain_token", ""));
        hashMap.put("lastId", lastId);

        LogUtils.e("传入的最后的id", lastId);
        // The token from preferences and the cursor are formatted into the URL template, so the
        // request carries its parameters in the URL.
        String url = String.format(Constant.CHAIN_VIDEO_PLAY_RECORD, SPUtils.getString(PlayLogActivity.this, "chain_token", ""), lastId);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // The dialog is closed for every reply, whatever code the server returns.
                loadingDialog.close();
                LogUtils.e("播放记录" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "000000" is handled as success; the other codes are handled in the branches
                    // below.
                    if (jsonObject.getString("code").equals("000000")) {
                        PlaylogBean playlogBean = JsonUtilChain.json2Bean(response, PlaylogBean.class);

                        playlogList = playlogBean.data;
                        if (playlogList.size() > 0) {
                            // Example: if the page ends with a row whose id is 57, lastIds becomes
                            // "57" and the next load-more asks for rows after 57.
                            lastIds = String.valueOf(playlogList.get(playlogList.size() - 1).id);
                        }
                        if (isRefresh) {
                            // A fresh adapter on each refresh drops earlier rows and any selection
                            // that was made on them.
                            adapter = new PlaylogAdapter(PlayLogActivity.this, tv_delete_checked);
                            listview.setPullLoadEnable(true);
                            if (playlogList.size() > 0) {
                                adapter.addData(playlogList);
                                listview.setAdapter(adapter);
                                // A page with fewer than 10 rows is treated as the last one, so
                                // with 7 rows the pull-up footer is turned off.
                                if (playlogList.size() < 10) {
                                    listview.setPullLoadEnable(false);
                                    listview.setFooterDividersEnabled(false);
                                }
                            } else {
                                ll_noPlay.setVisibility(View.VISIBLE);
                                view_divide.setVisibility(View.GONE);
                            }
                        } else {
                            // Covers a load-more that arrives when no adapter has been set yet,
                            // for example after a first refresh came back empty.
                            if (adapter == null) {
                                adapter = new PlaylogAdapter(PlayLogActivity.this, tv_delete_checked);
                                listview.setAdapter(adapter);
                            }
                            if (playlogList.size() != 0) {
                                // Appends to the rows already shown; an empty page instead ends
                                // paging and shows a bottom-reached toast.
                                adapter.addData(playlogList);
                            } else {
                                listview.setPullLoadEnable(false);
                                ToastUtils.showShort(PlayLogActivity.this, "已经见底啦~_~");
                            }
                        }
                        if (playlogList.size() == 0 && !isRefresh) {
                            listview.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();

                        // This check runs for both refresh and load-more replies, so any short
                        // page ends paging.
                        if (playlogList.size() < 10) {
                            listview.setPullLoadEnable(false);
                            listview.setFooterDividersEnabled(false);
                        }
                        adapter.notifyDataSetChanged();

                    } else if (jsonObject.getString("code").equals("000112")) {
                        // For this code paging stops quietly, with no message shown.
                        listview.setPullLoadEnable(false);
                        listview.setFooterDividersEnabled(false);
                    } else if (jsonObject.getString("code").equals("000101")) {
                        // For this code a popup anchored on the root layout is shown instead of
                        // the list.
                        new NotifyExitPop(PlayLogActivity.this, rl_playlog_f).createNotifyExitPop();
                    } else {
                        // Any other code shows the server's message together with the empty-state
                        // layout.
                        ToastUtils.showShort(PlayLogActivity.this, jsonObject.getString("message"));
                        ll_noPlay.setVisibility(View.VISIBLE);
                        view_divide.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; the list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                // On a network error the dialog is closed and a toast is shown, and the list is
                // left unchanged.
                ToastUtils.showShort(PlayLogActivity.this, "网络连接错误");
            }
        });
    }

    private void initView() {
        mHandler = new Handler();
        loadingDialog = new LoadingDialog(this);
        rl_playlog_f = (RelativeLayout) findViewById(R.id.rl_playlog_f);
        tv_cancel_toolbar = (TextView) findViewById(R.id.tv_cancel_toolbar);
        title_toolbar = (TextView) findViewById(R.id.title_toolbar);
        delete_toolbar = (ImageView) findViewById(R.id.delete_toolbar);
        back_toolbar = (ImageView) findViewById(R.id.back_toolbar);
        listview = (XListView) findViewById(R.id.listview_playlog);
        ll_noPlay = (LinearLayout) findViewById(R.id.ll_noPlay);
        view_divide = findViewById(R.id.view_divide);

        ll__bottom_button = (LinearLayout) findViewById(R.id.ll__bottom_button);
        tv_allCheck = (TextView) findViewById(R.id.tv_allCheck);
        tv_delete_checked = (TextView) findViewById(R.id.tv_delete_checked);

        // Both pull directions start enabled; replies turn pull-up off once a short or empty page
        // arrives.
        listview.setXListViewListener(this);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_toolbar:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_allCheck:
                // The button's own label serves as the select-all state, so a change to the label
                // text also changes which branch runs.
                if (tv_allCheck.getText().toString().trim().equals("全选")) {
                    tv_allCheck.setText("取消全选");
                    adapter.setAllCheched();
                    // The count shown comes from the adapter's selection map after setAllCheched
                    // has filled it.
                    tv_delete_checked.setText("删除(" + adapter.getDeleteDatas().size() + ")");
                    tv_delete_checked.setTextColor(getResources().getColor(R.color.main));
                } else {
                    tv_allCheck.setText("全选");
                    // Emptying the selection map unselects every row; the counter then shows 0 and
                    // turns grey.
                    adapter.getDeleteDatas().clear();
                    tv_delete_checked.setText("删除(" + adapter.getDeleteDatas().size() + ")");
                    tv_delete_checked.setTextColor(Color.parseColor("#999999"));
                }


                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete_checked:
                // Acts only when at least one row is selected, which also guarantees deleteItem a
                // non-empty id string.
                if (adapter.getDeleteDatas().size() != 0) {
                    String ids_str = "";
                    ArrayList<PlaylogBean.DataBean> loadinglist = new ArrayList<PlaylogBean.DataBean>();
                    List<PlaylogBean.DataBean> list = adapter.getDatas();
                    // Each selected entry is removed from the adapter's list and its id is
                    // appended with a trailing comma; for ids 3 and 8 this gives "3,8," in the
                    // map's iteration order.
                    for (Map.Entry<Long, PlaylogBean.DataBean> entry : adapter.getDeleteDatas().entrySet()) {
                        loadinglist.add(entry.getValue());
                        list.remove(entry.getValue());
                        long ids = entry.getValue().id;
                        ids_str = ids_str + ids + ",";
                    }
                    adapter.getDeleteDatas().clear();
                    // The request is sent after the rows are already gone locally, so the list
                    // changes without waiting for the reply.
                    deleteItem(ids_str);

                    LogUtils.e("删除后的集合长度", playlogList.size() + "");
                    tv_allCheck.setText("全选");
                    tv_delete_checked.setText("删除");
                    tv_delete_checked.setTextColor(Color.parseColor("#999999"));
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.delete_toolbar:
                delete_toolbar.setVisibility(View.GONE);
                tv_cancel_toolbar.setVisibility(View.VISIBLE);
                // Edit mode is only entered once a list adapter exists; it shows the bottom
                // select/delete bar and the divider.
                if (adapter != null) {
                    adapter.setFlag(true);
                    ll__bottom_button.setVisibility(View.VISIBLE);
                    view_divide.setVisibility(View.VISIBLE);
                    adapter.setIsStartPlay(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_cancel_toolbar:

                // Cancel works whenever an adapter exists, matching how edit mode is entered.
                if (adapter != null) {
                    adapter.setIsStartPlay(true);
                    adapter.getDeleteDatas().clear();
                    delete_toolbar.setVisibility(View.VISIBLE);
                    tv_cancel_toolbar.setVisibility(View.GONE);
                    adapter.setFlag(false);
                    ll__bottom_button.setVisibility(View.GONE);
                    view_divide.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed refresh or load-more so those runnables never fire after the
        // screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (onRefreshFlag) {
            onRefreshFlag = false;
            // Waits 2000 ms before requesting the first page; the flag is reset as soon as the
            // request is sent, not when the reply arrives.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A refresh always starts from an empty cursor; lastIds is then overwritten by
                    // the reply.
                    getPlayLogActivity("", true);
                    onRefreshFlag = true;
                    // The header animation stops as soon as the request is sent, before any data
                    // has come back.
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
                    // Continues from the cursor left by the latest non-empty page.
                    getPlayLogActivity(lastIds, false);
                    onLoadMoreFlag = true;
                    LogUtils.e("上拉的数据");
                    onLoad();
                }
            }, 2000);
        }
    }

    /**
     * Ends both pull animations and stamps the header with the current local time.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listview.setRefreshTime(sim.format(new java.util.Date()));
    }

    private void deleteItem(String ids) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", SPUtils.getString(this, "chain_token", ""));
        // Drops the trailing comma, so "3,8," becomes "3,8"; the string must not be empty, which
        // the caller's selection check ensures.
        hashMap.put("ids", ids.substring(0, ids.length() - 1));
        LogUtils.e("要删除的ids" + ids.substring(0, ids.length() - 1));
        // The ids and token are sent as request parameters; only the success code produces a
        // toast, and other codes or errors are just logged while the local removal stays in place.
        VolleyHttpRequest.String_request(Constant.CHAIN_VIDEO_RECORD_DELETE, hashMap, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("删除成功 ：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("000000")) {
                        ToastUtils.showShort(PlayLogActivity.this, "删除成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                LogUtils.e("删除失败 ：" + error);
            }
        });
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate, so the first open sends this request in addition to
        // the one from initData. It requests the first page with an empty lastId.
        getPlayLogActivity("", true);
        super.onResume();
    }
}
