/*
 * Shows a paged list of distribution records and lets the user withdraw a pending one. onCreate
 * sets up a single-column LRecyclerView and calls getData, which requests 12 records per page and
 * appends them to list, the backing store MyAdapter renders; the load-more listener calls getData
 * for later pages. Confirming a withdraw on a status "0" row runs cheHui for the stored id, which
 * on success clears the list, bumps reqGen and reloads from page 1. isLoading keeps one page
 * request in flight at a time.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.GivenDetailBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveDetailActivity extends Activity {

    @InjectView(R.id.toolbar_controlfragment)
    RelativeLayout toolbarControlfragment;
    @InjectView(R.id.lv)
    LRecyclerView lrv;
    @InjectView(R.id.activity_give_detail)
    LinearLayout activityGiveDetail;
    /**
     * getData appends each page here and cheHui clears it before reloading.
     */
    ArrayList<GivenDetailBean.DataBean> list = new ArrayList<>();
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Next page to request, starting at 1; advanced only when a full page of 12 comes back.
     */
    int pageNum = 1;
    MyAdapter adapter;
    /**
     * Set by a row's withdraw click and read by cheHui once the dialog is confirmed.
     */
    String id;
    /**
     * Kept so the cancel button can dismiss the last shown dialog.
     */
    AlertDialog alertDialog;

    /**
     * Set while a page request is pending so repeated load-more callbacks do not send duplicate
     * requests for the same page.
     */
    boolean isLoading = false;

    /**
     * Bumped when the list is rebuilt from page 1, so a response to an earlier request is ignored.
     */
    int reqGen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_detail);
        ButterKnife.inject(this);
        adapter = new MyAdapter();

        lrv.setLayoutManager(new GridLayoutManager(this, 1));
        // LRecyclerViewAdapter wraps MyAdapter so the list can show its loading footer; data
        // changes are still announced on adapter.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        lrv.setPullRefreshEnabled(false);
        RecyclerViewStateUtils.setFooterViewState(this, lrv, 0, LoadingFooter.State.Loading, null);
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer shows loading even if getData then ignores the call because a request
                // is pending.
                RecyclerViewStateUtils.setFooterViewState(GiveDetailActivity.this, lrv, 0, LoadingFooter.State.Loading, null);
                getData();
            }
        });
        getData();
    }

    /**
     * Requests page pageNum and appends the results to list, doing nothing while isLoading is set.
     * The captured gen lets each callback drop a response that arrives after cheHui has restarted
     * the list.
     */
    public void getData() {
        if (!isLoading) {
            isLoading = true;
            final int gen = reqGen;
            // Fills Constant.GivenDetail with the stored chain_token (empty if none), the page
            // number and a page size of 12, which must match the size compared below.
            String url = String.format(Constant.GivenDetail, SPUtils.getString(this, "chain_token", ""), Integer.valueOf(pageNum), "12");
            // the url carries the token, so only the page is logged
            Log.e("lwltt", "getData " + pageNum);
            VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    // A response from before a reload is dropped; cheHui already cleared
                    // isLoading, so the new request is not blocked.
                    if (gen != reqGen) {
                        return;
                    }
                    isLoading = false;
                    Log.e("lwltt", "agent response " + response);

                    try {
                        GivenDetailBean db = JsonUtilChain.json2Bean(response, GivenDetailBean.class);
                        // A missing or empty data list ends paging: the footer returns to normal
                        // and no more load-more is offered.
                        if (db == null || db.getData() == null || db.getData().size() == 0) {
                            // 没数据
                            RecyclerViewStateUtils.setFooterViewState(GiveDetailActivity.this, lrv, 0, LoadingFooter.State.Normal, null);
                            lrv.setNoMore(true);
                        } else {
                            // A full page means more may follow; a short one is the last. Example:
                            // page 1 returns 12 items so pageNum becomes 2, page 2 returns 5 so
                            // paging stops with pageNum still 2.
                            if (db.getData().size() == 12) {
                                pageNum++;
                            } else {
                                lrv.setNoMore(true);
                            }
                            list.addAll(db.getData());
                            RecyclerViewStateUtils.setFooterViewState(GiveDetailActivity.this, lrv, 0, LoadingFooter.State.Normal, null);

                            adapter.notifyDataSetChanged();
                            isLoading = false;
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or applying the response shows the
                        // network-error footer and frees isLoading so a retry can run.
                        RecyclerViewStateUtils.setFooterViewState(GiveDetailActivity.this, lrv, 0, LoadingFooter.State.NetWorkError, null);
                        e.printStackTrace();
                        Log.e("lwltt", "22222 ");
                        isLoading = false;
                    }
                }

                @Override
                public void reqError(String error) {
                    if (gen != reqGen) {
                        return;
                    }
                    isLoading = false;
                    // pageNum was not advanced, so a later load-more retries the same page.
                    RecyclerViewStateUtils.setFooterViewState(GiveDetailActivity.this, lrv, 0, LoadingFooter.State.NetWorkError, null);
                    Log.e("lwltt", "error " + error);
                }
            });
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
    }

    /**
     * Each row's labels and action button depend on the record's status string.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(GiveDetailActivity.this).inflate(R.layout.item_given_detail, parent, false));
            return holder;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // position indexes list directly, so list changes must be followed by
            // notifyDataSetChanged, as getData and cheHui do.
            final GivenDetailBean.DataBean item = list.get(position);
            holder.yi.setText(item.getNums() + "个激活名额 " + item.getUnitPrice()+"元/个");
            holder.er.setText("¥" + item.getAmount());
            // Status "0" is the only withdrawable state; the other branches set the listener to
            // null so a recycled holder does not keep an earlier row's withdraw action.
            if ("0".equals(item.getStatus())) {
                holder.san.setText("撤回");
                holder.san.setBackgroundResource(R.drawable.button_press_selector);
                holder.san.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Written to the activity field because cheHui, called from the dialog,
                        // reads the record to withdraw from there.
                        id = item.getId();
                        AlertDialog.Builder al = new AlertDialog.Builder(GiveDetailActivity.this);
                        al.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cheHui();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            }
                        });
                        al.setMessage("您确定要撤回分发吗？");
                        alertDialog = al.show();
                    }
                });
                holder.yi_one.setVisibility(View.VISIBLE);
                holder.yi_two.setVisibility(View.GONE);
            } else if ("1".equals(item.getStatus())) {
                holder.san.setText("成功");
                holder.san.setBackgroundResource(R.drawable.button_noclick_selector);
                holder.san.setOnClickListener(null);
                holder.yi_one.setVisibility(View.GONE);
                holder.yi_two.setVisibility(View.VISIBLE);
                holder.yi_two.setText("手机号：" + item.getMobile());
            } else if ("3".equals(item.getStatus())) {
                holder.san.setText("已撤回");
                holder.san.setBackgroundResource(R.drawable.button_noclick_selector);
                holder.san.setOnClickListener(null);
                holder.yi_one.setVisibility(View.GONE);
                holder.yi_two.setVisibility(View.GONE);
            } else if ("2".equals(item.getStatus())) {
                holder.san.setText("支付中");
                holder.san.setBackgroundResource(R.drawable.button_noclick_selector);
                holder.san.setOnClickListener(null);
                holder.yi_one.setVisibility(View.GONE);
                holder.yi_two.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Caches the five text views of item_given_detail so binding does not look them up again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView yi;
            TextView er;
            TextView san;
            TextView yi_one;
            TextView yi_two;

            public MyViewHolder(View view) {
                super(view);
                yi = (TextView) view.findViewById(R.id.tv_yi);
                er = (TextView) view.findViewById(R.id.tv_er);
                san = (TextView) view.findViewById(R.id.tv_san);
                yi_one = (TextView) view.findViewById(R.id.tv_yi_one);
                yi_two = (TextView) view.findViewById(R.id.tv_yi_two);
            }
        }
    }


    /**
     * Sends the withdraw request for id with the stored chain_token. Response code "000101" opens
     * a NotifyExitPop over the window, "000000" reloads the list from page 1, and any other code
     * shows the server's message.
     */
    public void cheHui() {
        String url = String.format(Constant.BackGiven, SPUtils.getString(GiveDetailActivity.this, "chain_token", ""), id);
        // the url carries the token, so only the id is logged
        Log.e("lwltt", "getData " + id);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                Log.e("lwltt", "agent response " + response);
                try {
                    // Parsed apart from the block below, so a JSON error here only prints a trace
                    // and the code is still checked again.
                    JSONObject objects = new JSONObject(response);
                    if (objects.getString("code").equals("000101")) {
                        new NotifyExitPop(GiveDetailActivity.this, getWindow().getDecorView().getRootView()).createNotifyExitPop();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    if ("000000".equals(object.getString("code"))) {
                        ToastUtils.showShort(GiveDetailActivity.this, "撤回成功");
                        // Clearing the list, resetting pageNum and noMore and bumping reqGen makes
                        // the reload start at page 1 even if a page request is still pending;
                        // clearing isLoading is what lets getData proceed.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        pageNum = 1;
                        lrv.setNoMore(false);
                        reqGen++;
                        isLoading = false;
                        getData();
                    } else {
                        String mes = object.getString("message");
                        ToastUtils.showShort(GiveDetailActivity.this, mes);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(GiveDetailActivity.this, "发生异常");
                }
            }

            @Override
            public void reqError(String error) {
                // Failure is only logged; list and id stay unchanged.
                Log.e("lwltt", "error " + error);
            }
        });
    }


}
