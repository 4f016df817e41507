/*
 * Runs a paged keyword search and shows the results in a pull-to-refresh list. The fragment
 * registers on EventBus when it is constructed. Each KeyWord event stores the keyword and, once
 * the list exists, restarts the search at page 1. getData builds the request URL from the key and
 * pageNum, and a request id lets only the newest request's response or error touch the list. Page
 * 1 replaces the adapter's list, later pages append to it, and an empty or failed result stops
 * further loading.
 */
package com.zennoria.androidhealthappboss.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.SearchVideoAdapter;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.events.KeyWord;
import com.zennoria.androidhealthappboss.model.chain.SearchDetiletBean;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.XListView;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends Fragment {
    private RelativeLayout noVideo;
    private XListView listview;
    public String key;
    SearchVideoAdapter adapter;
    /**
     * The 1-based page requested next; refresh and each new keyword reset it to 1, load-more
     * raises it, and a failed request lowers it again.
     */
    int pageNum = 1;
    private List<SearchDetiletBean.DataBean> list;
    private SearchDetiletBean bean;
    private LoadingDialog loadingDialog;
    private RelativeLayout rl_businessadmin_f;
    /**
     * Raised by each getData call that gets past the empty-key check; callbacks compare their
     * captured value to it and return early once a newer request has started.
     */
    private int requestId;

    /**
     * Registration happens in the constructor and is undone in onDestroy, so a KeyWord can
     * arrive before the view exists.
     */
    public SearchFragment() {
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView finds the list that initData gives an adapter and that getData's
        // callbacks use, and getData then searches for a key that arrived before the view existed.
        initView();
        initData();
        getData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initData() {
        adapter = new SearchVideoAdapter(list, getActivity(),loadingDialog);
        listview.setAdapter(adapter);
    }

    private void initView() {
        noVideo = (RelativeLayout) getView().findViewById(R.id.rl_no_video);
        listview = (XListView) getView().findViewById(R.id.listview);
        rl_businessadmin_f = (RelativeLayout) getView().findViewById(R.id.rl_businessadmin_f);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listview.setPullLoadEnable(true);
                listview.setFooterDividersEnabled(true);
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageNum = pageNum + 1;
                getData();
            }
        });

    }

    @Subscribe
    public void setKey(KeyWord k) {
        key = k.key;
        // listview is still null when the event comes before onViewCreated; the key is then only
        // stored, and the search waits for onViewCreated.
        if (listview != null) {
            pageNum = 1;
            listview.setPullLoadEnable(true);
            listview.setFooterDividersEnabled(true);
            getData();
        }

    }

    public void getData() {
        // Nothing is sent while no keyword is set, so the first getData from onViewCreated does
        // nothing until a KeyWord has arrived.
        if (StringUtils.isEmpty(key))
            return;
        String url = String.format(Constant.CHAIN_SEARCH, URLEncoder.encode(key), pageNum);
        LogUtils.e("搜索接口", url);
        // id is captured before the request so that the callbacks can tell whether they still
        // belong to the latest search.
        final int id = ++requestId;
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (id != requestId)
                    return;
                listview.stopLoadMore();
                listview.stopRefresh();
                LogUtils.e("搜索：" + response);
                try {
                    SearchDetiletBean sb = JsonUtilChain.json2Bean(response, SearchDetiletBean.class);
                    if (sb != null && "000000".equals(sb.code) && sb.data != null && sb.data.size() != 0) {
                        if (pageNum == 1) {
                            adapter.setList(sb.data);
                            adapter.notifyDataSetChanged();
                            // A first page with fewer than 10 results switches load-more off; for
                            // example, 7 hits mean no further page is offered.
                            if (sb.data.size() < 10) {
                                listview.setPullLoadEnable(false);
                                listview.setFooterDividersEnabled(false);
                            }
                        } else {
                            if (adapter.getList() != null) {
                                adapter.getList().addAll(sb.data);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        // A null bean, a code other than "000000" or an empty data list ends
                        // paging; on page 1 the shown list is also cleared, so old results for
                        // another keyword do not remain.
                        ToastUtils.showShort(getActivity(), "没有更多数据");
                        listview.setPullLoadEnable(false);
                        listview.setFooterDividersEnabled(false);
                        if (pageNum == 1) {
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {
                if (id != requestId)
                    return;
                // Undoes the increment made by onLoadMore so the next attempt asks for the same
                // page again; page 1 is never lowered.
                if (pageNum > 1)
                    pageNum = pageNum - 1;
                listview.stopLoadMore();
                listview.stopRefresh();
                ToastUtils.showShort(getActivity(), "网络连接错误");
            }
        });
    }

}
