/*
 * Shows the user's payment history. It requests one page with the stored chain token and a lastId
 * cursor, which starts empty. The response is parsed directly into PayHistoryBean, and the code
 * and message are read from that bean rather than from a JSONObject. A non-empty page fills a new
 * PayHistoryListAdapter and stores the id of its last row in lastId. An empty page shows the empty
 * image, "000101" opens a NotifyExitPop on the root layout, and other codes toast the bean's
 * message.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.PayHistoryListAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.PayHistoryBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.List;
import java.util.Map;

public class ChainPayHistoryActivity extends BaseActivity {

    private LoadingDialog loadingDialog;

    private ListView lv_payhistory_list;
    private LinearLayout ll_payhistory_f;
    private ImageView iv_empty_record;
    /**
     * Cursor sent as "lastId" with each request: an empty string for the first page, and
     * afterwards the id of the last row received.
     */
    private String lastId = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_pay_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        // Created before any request, because both callbacks close it.
        loadingDialog = new LoadingDialog(this);

        findViewById(R.id.iv_payhistory_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChainPayHistoryActivity.this.finish();
                ChainPayHistoryActivity.this.overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
        ll_payhistory_f = (LinearLayout) findViewById(R.id.ll_payhistory_f);
        lv_payhistory_list = (ListView) findViewById(R.id.lv_payhistory_list);
        iv_empty_record = (ImageView) findViewById(R.id.iv_empty_record);
        // Views are bound before the dialog is shown and the request starts, since the callback
        // writes to them.
        loadingDialog.show();
        getPyaHistoryData();

    }

    private void getPyaHistoryData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", SPUtils.getString(ChainPayHistoryActivity.this, "chain_token", ""));
        // On the first call this sends an empty string.
        map.put("lastId", lastId);
        VolleyHttpRequest.String_request(Constant.CHAIN_PAY_HISTORY, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                // The dialog is closed first so it is dismissed whatever the response holds.
                loadingDialog.close();
                LogUtils.e("----", result);
                // Unlike the other chain screens, there is no JSONObject step or try block; every
                // field is read from the parsed bean.
                PayHistoryBean bean = JsonUtilChain.json2Bean(result, PayHistoryBean.class);

                if (bean.code.equals("000000")) {
                    List<PayHistoryBean.DataBean> list = bean.data;
                    // A page with no rows swaps the list for the empty-record image.
                    if (list.size() > 0) {
                        PayHistoryListAdapter adapter = new PayHistoryListAdapter(ChainPayHistoryActivity.this);
                        adapter.setDataList(list);
                        lv_payhistory_list.setAdapter(adapter);

                        // lastId becomes the last row's id: for rows with ids 12, 9 and 5, lastId
                        // becomes "5".
                        lastId = String.valueOf(list.get(list.size() - 1).id);

                    } else {
                        lv_payhistory_list.setVisibility(View.GONE);
                        iv_empty_record.setVisibility(View.VISIBLE);
                    }
                } else if (bean.code.equals("000101")) {
                    new NotifyExitPop(ChainPayHistoryActivity.this, ll_payhistory_f).createNotifyExitPop();
                } else {
                    // The bean's message is shown for any code other than success or "000101".
                    ToastUtils.showShort(ChainPayHistoryActivity.this, bean.message);
                }

            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                // Network failure closes the dialog and shows a generic connection-error toast.
                ToastUtils.showShort(ChainPayHistoryActivity.this, "网络连接错误");
            }
        });


    }


}
