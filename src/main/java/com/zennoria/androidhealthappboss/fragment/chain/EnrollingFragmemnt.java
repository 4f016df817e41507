/*
 * Shows a paged, pull-to-refresh list of course entries from the chain course list endpoint,
 * called with the fixed first argument "0" and using EnrollingAdapter with its flag set to true.
 * initView fetches page 1 through the refresh path behind a loading dialog. onRefresh and
 * onLoadMore post the fetch two seconds later on mHandler. A reply either rebuilds the adapter
 * (refresh) or appends to it and advances pageNum (load more), and it toggles pull-to-load and the
 * empty view. Both gate flags reopen as soon as the delayed request is sent, not when it answers.
 */
package com.zennoria.androidhealthappboss.fragment.chain;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.EnrollingAdapter;
import com.zennoria.androidhealthappboss.base.BaseFragment;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.EnrollingBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.XListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 正在报名页面的分栏
 */

public class EnrollingFragmemnt extends BaseFragment implements  XListView.IXListViewListener{
    private XListView xlv_enrolling;
    private Handler mHandler;
    /**
     * Holds only the latest reply's rows, while the adapter keeps the running list.
     */
    private List<EnrollingBean.DataBean> enrollingList;
    private EnrollingAdapter adapter;
    /**
     * Both flags block repeat pulls during the two-second wait before a fetch is sent.
     */
    private Boolean onRefreshFlag = true;
    private Boolean onLoadMoreFlag = true;
    /**
     * Next page to request on load more. Refresh resets it to 2 because refresh loads page 1. For
     * example, after a refresh, two non-empty load-mores request pages 2 and 3 and leave it at 4.
     */
    private int pageNum = 2;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_noVideo;
    private LinearLayout ll_enrolling_f;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        LogUtils.e("报名中页面");
        // Bound to the looper of the thread running initView, which is the thread the delayed
        // fetches later run on.
        mHandler = new Handler();
        xlv_enrolling = (XListView) view.findViewById(R.id.xlv_enrolling);
        ll_noVideo = (LinearLayout) view.findViewById(R.id.ll_noVideo);
        ll_enrolling_f = (LinearLayout) view.findViewById(R.id.ll_enrolling_f);
        xlv_enrolling.setXListViewListener(this);
        xlv_enrolling.setPullRefreshEnable(true);
        xlv_enrolling.setPullLoadEnable(true);
        xlv_enrolling.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        xlv_enrolling.setHeaderDividersEnabled(false);//去除头部的分割线
        loadingDialog = new LoadingDialog(getHoldingActivity());
        loadingDialog.show();
        // The first load goes through the refresh path so the adapter is built and pageNum is
        // reset.
        getCourseData(1,true);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enrolling_layout;
    }

    /**
     * 联网获取数据--用VoLay通用类获取数据
     */
    private void getCourseData(final int pageNums, final Boolean isRefresh) {
        // Fills the list URL template with the fixed value "0" and the page number as a string.
        String url = String.format(Constant.CHAIN_COURSE_LIST,"0", String.valueOf(pageNums));
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("-报名中-", response);
                // The dialog is closed on every reply, although only the first load showed it.
                loadingDialog.close();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("000000")) {
                        // The body is read once as a JSONObject for the code and again into
                        // EnrollingBean for the rows.
                        EnrollingBean enrollingBean = JsonUtilChain.json2Bean(response, EnrollingBean.class);
                        if (enrollingBean !=null) {
                            enrollingList = enrollingBean.data;
                            LogUtils.e("集合长度", enrollingList.size()+"");
                            if (isRefresh) {
                                // 刷新后从第二页重新开始加载
                                pageNum = 2;
                                // A new adapter replaces the old one, so a refresh throws away
                                // every page loaded before it.
                                adapter = new EnrollingAdapter(getHoldingActivity(), true);
                                if (enrollingList.size() > 0) {
                                    adapter.addData(enrollingList);
                                    xlv_enrolling.setAdapter(adapter);
                                    // Pull-to-load is turned back on only when the refreshed page
                                    // has rows. An empty refresh shows the empty view instead.
                                    xlv_enrolling.setPullLoadEnable(true);
                                    // Fewer than 10 rows counts as the last page and disables
                                    // pull-to-load. A refresh with a full page enables it again.
                                    if (enrollingList.size() <10){
                                        xlv_enrolling.setPullLoadEnable(false);
                                        xlv_enrolling.setFooterDividersEnabled(false);
                                    }
                                } else {
                                    ll_noVideo.setVisibility(View.VISIBLE);
                                    xlv_enrolling.setVisibility(View.GONE);
                                }
                            } else {
                                if (adapter == null) {
                                    // Covers a load-more reply that arrives while no refresh reply
                                    // has built the adapter yet.
                                    adapter = new EnrollingAdapter(getHoldingActivity(), true);
                                    xlv_enrolling.setAdapter(adapter);
                                }
                                if (enrollingList.size() != 0) {
                                    // The page counter moves only when rows came back, so an empty
                                    // page is not skipped past.
                                    pageNum++;
                                    adapter.addData(enrollingList);
                                } else {
                                    xlv_enrolling.setPullLoadEnable(false);
                                    ToastUtils.showShort(getHoldingActivity(), "已经见底啦~_~");
                                }
                            }
                            if (enrollingList.size() == 0 && !isRefresh) {
                                xlv_enrolling.setPullLoadEnable(false);
                            }
                            //当集合长度不够10条的时候根据不刷新
                            if (enrollingList.size() <10){
                                // This also applies to load more. Appending a page of 4 rows then
                                // disables pull-to-load, while a full page of 10 leaves it on.
                                xlv_enrolling.setPullLoadEnable(false);
                                xlv_enrolling.setFooterDividersEnabled(false);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null bean shows the server "message" as a toast plus the empty
                            // view. If "message" is missing, getString throws into the catch.
                            ToastUtils.showShort(getHoldingActivity(),object.getString("message"));
                            ll_noVideo.setVisibility(View.VISIBLE);
                            xlv_enrolling.setVisibility(View.GONE);
                        }
                    } else if (object.getString("code").equals("000101")){
                        // For this code the exit popup is anchored on the root layout, and nothing
                        // else in the view changes.
                        new NotifyExitPop(getHoldingActivity(),ll_enrolling_f).createNotifyExitPop();
                    }else {
                        // Any other code shows the server message and swaps the list for the empty
                        // view.
                        ToastUtils.showShort(getHoldingActivity(),object.getString("message"));
                        ll_noVideo.setVisibility(View.VISIBLE);
                        xlv_enrolling.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                // Neither gate flag is touched here, since both were already reopened when the
                // request was sent.
                ToastUtils.showShort(getHoldingActivity(),"网络连接错误");
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Drops any fetch still waiting in its two-second delay so it cannot run after the views
        // are destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Pulls that arrive during the two-second wait are ignored.
        if (onRefreshFlag) {
            onRefreshFlag = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The gate reopens and the header animation stops right after the request is
                    // sent, before the reply.
                    getCourseData(1,true);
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
                    // The gate reopens right after sending. pageNum only advances later, when a
                    // reply with rows arrives.
                    getCourseData(pageNum,false);
                    onLoadMoreFlag = true;
                    LogUtils.e("上拉的数据");
                    onLoad();
                }
            }, 2000);
        }
    }

    /**
     * Stops both list animations and shows the current local time in the header as yyyy-MM-dd
     * HH:mm:ss, on a 24-hour clock.
     */
    private void onLoad() {
        xlv_enrolling.stopRefresh();
        xlv_enrolling.stopLoadMore();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        xlv_enrolling.setRefreshTime(df.format(new Date()));
    }
}
