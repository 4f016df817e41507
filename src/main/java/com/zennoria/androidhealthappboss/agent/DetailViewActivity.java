/*
 * Shows a paged list of detail records under two header totals taken from the intent extras
 * "profit" and "er". onCreate injects the views, wraps MyAdapter in an LRecyclerViewAdapter and
 * requests page 1, and each load-more event requests the next page through the same getData.
 * getData appends each page to the shared list field, which MyAdapter reads for its count and
 * rows. It uses isLoading and pageNum to keep a single request in flight and to track the next
 * page.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.Activity;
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
import com.zennoria.androidhealthappboss.model.chain.DetailViewBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.SPUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailViewActivity extends Activity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.toolbar_controlfragment)
    RelativeLayout toolbarControlfragment;
    @InjectView(R.id.tv_profit)
    TextView tvProfit;
    @InjectView(R.id.tv_consume)
    TextView tvConsume;
    @InjectView(R.id.lrv)
    LRecyclerView lrv;
    @InjectView(R.id.activity_detail_view)
    LinearLayout activityDetailView;
    MyAdapter adapter;
    View loading;
    /**
     * Next page to request; it starts at 1 and advances only after a full page of 20 items.
     */
    int pageNum = 1;
    /**
     * True while a request is pending; getData ignores calls while it is set.
     */
    boolean isLoading = false;
    /**
     * Rows from every page received so far, in arrival order; the adapter indexes it directly.
     */
    ArrayList<DetailViewBean.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view);
        ButterKnife.inject(this);
        // A grid with one span lays the items out as a single column.
        lrv.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new MyAdapter();
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        getData();

        // Pull-to-refresh is off, so new rows come only from the load-more listener appending
        // pages.
        lrv.setPullRefreshEnabled(false);
        RecyclerViewStateUtils.setFooterViewState(this, lrv, 0, LoadingFooter.State.Loading, null);
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer shows Loading before the request; getData's callbacks later set it to
                // Normal or NetWorkError.
                RecyclerViewStateUtils.setFooterViewState(DetailViewActivity.this, lrv, 0, LoadingFooter.State
                        .Loading, null);
                getData();
            }
        });

        tvProfit.setText(getIntent().getStringExtra("profit"));
        tvConsume.setText(getIntent().getStringExtra("er"));

    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
    }


    public void getData() {
        // Load-more events that fire while a request is pending are dropped here, not queued.
        if (!isLoading) {
            isLoading = true;
            Log.e("lwltt", "getData " + String.format(Constant.DetailView, SPUtils.getString(this, "chain_token", ""
            ), pageNum, "20"));
            // The arguments are the stored token (empty if none), the page number and the page
            // size "20", which must match the full-page test in reqSuccess.
            VolleyHttpRequest.String_request(String.format(Constant.DetailView, SPUtils.getString(this, "chain_token",
                    ""), pageNum, "20"), new VolleyHandler<String>() {

                @Override
                public void reqSuccess(String response) {

                    Log.e("lwltt", "agent response " + response);


                    //密钥不存在或密钥失效
                    try {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // This code opens the exit popup, but the same body is still parsed
                            // below.
                            if (jsonObject.getString("code").equals("000101")) {


                                new NotifyExitPop(DetailViewActivity.this, DetailViewActivity.this.getWindow()
                                        .getDecorView().getRootView()).createNotifyExitPop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DetailViewBean db = JsonUtilChain.json2Bean(response, DetailViewBean.class);

                        // An unparsable or empty page ends paging: the footer returns to Normal
                        // and setNoMore stops further load-more calls.
                        if (db == null || db.getData() == null || db.getData().size() == 0) {
                            RecyclerViewStateUtils.setFooterViewState(DetailViewActivity.this, lrv, 0,
                                    LoadingFooter.State.Normal, null);

                            lrv.setNoMore(true);

                        } else {
                            // A page of exactly 20 rows means more may follow, so after page 1
                            // returns 20 rows pageNum becomes 2; a page of 13 rows marks the end
                            // and pageNum stays the same.
                            if (db.getData().size() == 20) {

                                pageNum++;
                            } else {
                                lrv.setNoMore(true);
                            }
                            // Appending rather than replacing keeps the earlier pages on screen;
                            // notifyDataSetChanged below redraws all of them.
                            list.addAll(db.getData());
                            RecyclerViewStateUtils.setFooterViewState(DetailViewActivity.this, lrv, 0,
                                    LoadingFooter.State.Normal, null);

                            adapter.notifyDataSetChanged();

                            isLoading = false;
                        }


                    } catch (Exception e) {
                        // A failure while handling the body shows the network-error footer and
                        // clears isLoading, so a later load-more can try again.
                        RecyclerViewStateUtils.setFooterViewState(DetailViewActivity.this, lrv, 0, LoadingFooter.State
                                .NetWorkError, null);
                        e.printStackTrace();
                        Log.e("lwltt", "22222 ");
                        isLoading = false;
                    }
                }

                @Override
                public void reqError(String error) {
                    // Clearing the flag lets the next load-more retry the same pageNum, which was
                    // not advanced.
                    isLoading = false;
                    RecyclerViewStateUtils.setFooterViewState(DetailViewActivity.this, lrv, 0, LoadingFooter.State
                            .NetWorkError, null);
                    Log.e("lwltt", "error " + error);
                }
            });
        }
    }

    /**
     * adapter for list
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(DetailViewActivity.this).inflate(R.layout
                    .item_detail_view, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            DetailViewBean.DataBean dd = list.get(position);
            String phone = dd.getMobile();
            // Numbers longer than 8 characters keep the first 3 and everything from index 7 on, so
            // "12345678901" becomes "123****8901"; shorter or null values are shown unmasked.
            if (phone != null && phone.length() > 8) {
                String mask = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                holder.phone.setText(mask);
            } else {
                holder.phone.setText(dd.getMobile());
            }

            holder.profit.setText(dd.getProfit());
            holder.time.setText(dd.getTime());

        }

        @Override
        public int getItemCount() {
            // Counts rows straight from the activity's list, so the adapter must be notified after
            // each append.
            return list == null ? 0 : list.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView phone;
            TextView profit;
            TextView time;

            /**
             * The row views are looked up once per holder from item_detail_view and reused
             * whenever the holder is rebound.
             */
            public MyViewHolder(View view) {
                super(view);
                phone = (TextView) view.findViewById(R.id.tv_phone);
                profit = (TextView) view.findViewById(R.id.tv_profit);
                time = (TextView) view.findViewById(R.id.tv_time);
            }
        }
    }


}
