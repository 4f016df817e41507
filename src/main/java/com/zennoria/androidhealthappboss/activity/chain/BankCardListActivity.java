/*
 * Fetches the card list for the stored chain token and shows it in a ListView. onCreate wires the
 * back arrow, shows the loading dialog and sends the single request; the response is parsed into
 * CheckCardListBean by JsonUtilChain, and its data either goes into a CheckBankCardListAdapter or
 * is replaced by the empty-state image.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.CheckBankCardListAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.CheckCardListBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.List;
import java.util.Map;

public class BankCardListActivity extends BaseActivity {

    private ListView lv_bank_list;
    private ImageView iv_empty_checkbankcard;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_check_banks;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        loadingDialog = new LoadingDialog(this);
        findViewById(R.id.iv_checkcard_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
        lv_bank_list = (ListView) findViewById(R.id.lv_bank_list);
        iv_empty_checkbankcard = (ImageView) findViewById(R.id.iv_empty_checkbankcard);
        ll_check_banks = (LinearLayout) findViewById(R.id.ll_check_banks);
        // Shown before the request and closed early in both callbacks, so every response or
        // failure dismisses it.
        loadingDialog.show();
        getBankCardList();


    }

    private void getBankCardList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", SPUtils.getString(this, "chain_token", ""));

        VolleyHttpRequest.String_request(Constant.CHAIN_CHECK_BANKCARD, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {

                LogUtils.e("-选择银行卡-", response);
                loadingDialog.close();
                CheckCardListBean bistu = JsonUtilChain.json2Bean(response, CheckCardListBean.class);
                // Code 000000 with at least one entry fills the list; 000000 with an empty list,
                // or any code other than 000101, hides the list and shows the empty image; 000101
                // opens NotifyExitPop on the root layout.
                if (bistu.code.equals("000000")) {
                    List<CheckCardListBean.DataBean> list = bistu.data;
                    if (list.size() > 0) {
                        // A new adapter is built per response and handed the parsed list through
                        // setClueList before it is attached.
                        CheckBankCardListAdapter adapter = new CheckBankCardListAdapter(BankCardListActivity.this);
                        adapter.setClueList(list);
                        lv_bank_list.setAdapter(adapter);


                    } else {
                        lv_bank_list.setVisibility(View.GONE);
                        iv_empty_checkbankcard.setVisibility(View.VISIBLE);
                    }
                } else if (bistu.code.equals("000101")) {
                    new NotifyExitPop(BankCardListActivity.this, ll_check_banks).createNotifyExitPop();
                } else {
                    lv_bank_list.setVisibility(View.GONE);
                    iv_empty_checkbankcard.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                // On failure the list stays visible with no adapter, so only the toast explains
                // the empty screen.
                ToastUtils.showShort(BankCardListActivity.this, "网络连接错误");
            }
        });
    }
}
