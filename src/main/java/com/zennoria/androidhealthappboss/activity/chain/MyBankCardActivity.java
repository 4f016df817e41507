/*
 * Lists the user's bank cards, with a back button and an add-card button. initView reads the
 * 'form_tixian' extra, binds the views, shows the loading dialog and calls getBankCareList. On the
 * reply, getBankCareList closes the dialog and either fills lv_bankcard or shows the empty-state
 * image. The list is requested again from onResume, and again when AddBandCardActivity returns
 * under request code 99. onResume shows loadingDialog, so it depends on onCreate having created
 * that dialog first.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.MyBankCardListAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.MyBankCardBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.List;
import java.util.Map;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_bankcard_back;
    private ListView lv_bankcard;
    private LinearLayout ll_mybankcard_f;
    private TextView tv_bankcard_add;
    private LoadingDialog loadingDialog;
    private ImageView iv_empty_bankcard;
    /**
     * Int extra 'form_tixian' from the launching intent, 0 when absent; it is passed unchanged to
     * each MyBankCardListAdapter built in getBankCareList.
     */
    private int form;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView () {
        form = getIntent().getIntExtra("form_tixian",0);
        ll_mybankcard_f = (LinearLayout) findViewById(R.id.ll_mybankcard_f);
        iv_bankcard_back = (ImageView) findViewById(R.id.iv_bankcard_back);
        tv_bankcard_add = (TextView) findViewById(R.id.tv_bankcard_add);
        lv_bankcard = (ListView) findViewById(R.id.lv_bankcard);
        iv_empty_bankcard = (ImageView) findViewById(R.id.iv_empty_bankcard);
        loadingDialog = new LoadingDialog(this);
        // Shown before the first request; both callbacks of getBankCareList close it.
        loadingDialog.show();

        getBankCareList();
        iv_bankcard_back.setOnClickListener(this);
        tv_bankcard_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bankcard_back:
                this.finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_bankcard_add:
                Intent intent = new Intent(MyBankCardActivity.this, AddBandCardActivity.class);
                // Request code 99 is matched in onActivityResult, which reloads the list whatever
                // result code comes back.
                startActivityForResult(intent, 99);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
        }
    }

    /**
     * Puts the stored chain_token into a one-entry map for VolleyHttpRequest, parses the reply
     * into MyBankCardBean and lets its code string pick one of three branches.
     */
    private void getBankCareList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", SPUtils.getString(MyBankCardActivity.this, "chain_token",""));
        VolleyHttpRequest.String_request(Constant.CHAIN_BANK_LIST, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("----", response);
                loadingDialog.close();
                MyBankCardBean bankCardBean = JsonUtilChain.json2Bean(response, MyBankCardBean.class);
                if(bankCardBean.code.equals("000000")){
                    List<MyBankCardBean.DataBean> list = bankCardBean.data;
                    // A fresh adapter replaces the old one on every reply with code 000000, so
                    // repeated loads never merge lists. It is attached even when the list is null
                    // or empty, and the visibility swap below decides what is seen.
                    MyBankCardListAdapter adapter = new MyBankCardListAdapter(MyBankCardActivity.this,form);
                    adapter.setDataList(list);
                    lv_bankcard.setAdapter(adapter);
                    if (list == null || list.size() == 0) {
                        lv_bankcard.setVisibility(View.GONE);
                        iv_empty_bankcard.setVisibility(View.VISIBLE);
                    } else {
                        lv_bankcard.setVisibility(View.VISIBLE);
                        iv_empty_bankcard.setVisibility(View.GONE);
                    }
                } else if (bankCardBean.code.equals("000101")) {
                    new NotifyExitPop(MyBankCardActivity.this , ll_mybankcard_f).createNotifyExitPop();
                } else {
                    lv_bankcard.setVisibility(View.GONE);
                    iv_empty_bankcard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(MyBankCardActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * Runs after onCreate and on each return to the foreground. Each time it re-shows the dialog,
     * re-requests the list and re-attaches the same click listeners.
     */
    @Override
    protected void onResume() {
        loadingDialog.show();
        getBankCareList();
        iv_bankcard_back.setOnClickListener(this);
        tv_bankcard_add.setOnClickListener(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99){
            getBankCareList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
