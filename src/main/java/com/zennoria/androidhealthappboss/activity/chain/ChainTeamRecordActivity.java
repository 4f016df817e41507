/*
 * Shows the user's team records. onCreate wires the back arrow, shows a loading dialog and calls
 * getTeamRecordData. That method sends the stored chain_token to Constant.CHAIN_TEAM_RECORD and,
 * on code "000000", fills the ListView through a new MyTeamProfitAdapter.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.MyTeamProfitAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.TeamRecordBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.List;
import java.util.Map;

public class ChainTeamRecordActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private ListView lv_team_record;
    private LinearLayout ll_teamrecord_f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        findViewById(R.id.iv_teamrecord_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
        ll_teamrecord_f= ((LinearLayout) findViewById(R.id.ll_teamrecord_f));
        lv_team_record = ((ListView) findViewById(R.id.lv_team_record));
        loadingDialog=new LoadingDialog(this);
        // The dialog is shown before the request and closed in both callbacks, so any response
        // dismisses it.
        loadingDialog.show();
        getTeamRecordData();
    }

    private void getTeamRecordData() {
        Map<String, String> map = new ArrayMap<>();
        // A missing token is sent as an empty string rather than left out of the map.
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        VolleyHttpRequest.String_request(Constant.CHAIN_TEAM_RECORD, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("-----",response);
                // The dialog is closed before parsing so that it does not stay up if json2Bean or
                // the bean.code check throws.
                loadingDialog.close();
                TeamRecordBean bean=JsonUtilChain.json2Bean(response,TeamRecordBean.class);
                // Code "000000" sets a fresh adapter holding the returned list, and "000101" shows
                // NotifyExitPop on the root layout. Any other code leaves the list unchanged and
                // shows no message.
                if (bean.code.equals("000000")){
                    List<TeamRecordBean.DataBean> list=bean.data;
                    MyTeamProfitAdapter adapter=new MyTeamProfitAdapter(ChainTeamRecordActivity.this);
                    adapter.setDataList(list);
                    lv_team_record.setAdapter(adapter);
                } else if (bean.code.equals("000101")) {
                    new NotifyExitPop(ChainTeamRecordActivity.this,ll_teamrecord_f).createNotifyExitPop();
                }
            }

            @Override
            public void reqError(String error) {
                // On a network error the dialog is closed, a toast is shown, and the list keeps
                // whatever it held before.
                loadingDialog.close();
                ToastUtils.showShort(ChainTeamRecordActivity.this,"网络连接错误");
            }
        });
    }
}
