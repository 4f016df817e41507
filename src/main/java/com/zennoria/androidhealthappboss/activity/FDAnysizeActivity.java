/*
 * Fetches statistics for one customer and shows them in six text views. initView binds the views,
 * shows the loading dialog and calls initData, which builds the URL from the stored token and the
 * "userId" and "shopId" extras. On success the response is parsed into FDFilesBean. Its count and
 * rate, plus the card statistics (sum, average, maximum and minimum), are written out as labelled
 * text.
 */
package com.zennoria.androidhealthappboss.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.FDFilesBean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FDAnysizeActivity extends BaseActivity{
    private LoadingDialog loadingDialog;
    private LinearLayout ll_fdanyscty_f;
    /**
     * The "haoka" views show data.cardStatistics, and the two "arrive" views show data.count and
     * data.rate.
     */
    private TextView tv_fdanysize_haoka_all,tv_fdanysize_haoka_ave,tv_fdanysize_haoka_max,tv_fdanysize_haoka_min,tv_fdanysize_arrive_all,tv_fdanysize_arrive_max;
    private Toolbar toolbar_fdanysize;

    @Override
    protected int getContentViewId() {
        return R.layout.fdanysizeactivity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        loadingDialog=new LoadingDialog(this);
        toolbar_fdanysize=(Toolbar)findViewById(R.id.toolbar_fdanysize);
        toolbar_fdanysize.setTitle("");
        setSupportActionBar(toolbar_fdanysize);
        ll_fdanyscty_f=(LinearLayout)findViewById(R.id.ll_fdanyscty_f);
        tv_fdanysize_haoka_all=(TextView)findViewById(R.id.tv_fdanysize_haoka_all);
        tv_fdanysize_haoka_ave=(TextView)findViewById(R.id.tv_fdanysize_haoka_ave);
        tv_fdanysize_haoka_max=(TextView)findViewById(R.id.tv_fdanysize_haoka_max);
        tv_fdanysize_haoka_min=(TextView)findViewById(R.id.tv_fdanysize_haoka_min);
        tv_fdanysize_arrive_all=(TextView)findViewById(R.id.tv_fdanysize_arrive_all);
        tv_fdanysize_arrive_max=(TextView)findViewById(R.id.tv_fdanysize_arrive_max);

        // initData closes this dialog whether the request succeeds or fails.
        loadingDialog.show();
        initData();

    }

    private void initData() {
        // Both extras are read as strings, and "shopId" must be present. A "shopId" of "0" is
        // replaced by the stored "shopId" preference: "0" with a stored "7" sends "7", while "12"
        // is sent unchanged.
        String url = String.format(Constant.CUSTOM_CONSUME_ANALYSE,
                SPUtils.getString(this, "token", ""),getIntent().getStringExtra("userId"),
                getIntent().getStringExtra("shopId").equals("0")?SPUtils.getString(this,"shopId", ""):getIntent().getStringExtra("shopId"));
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>(){

            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                LogUtils.e("-档案分析-", response);
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    if (code.equals("000000")){
                        // The response is parsed twice: first as a JSONObject to read the code and
                        // message, then into FDFilesBean to read the figures.
                        FDFilesBean fdFilesBean= JsonUtilChain.json2Bean(response, FDFilesBean.class);
                        FDFilesBean.DataBean.CardStatisticsBean cardStatisticsBean = fdFilesBean.data.cardStatistics;
                        // Values are appended exactly as received. Count, rate and avg get no
                        // currency sign, while sum, max and min are framed by "¥" and "元".
                        tv_fdanysize_arrive_all.setText("总计："+fdFilesBean.data.count);
                        tv_fdanysize_arrive_max.setText("平均单次："+fdFilesBean.data.rate);

                        tv_fdanysize_haoka_all.setText("总计：¥"+ cardStatisticsBean.sum+"元");
                        tv_fdanysize_haoka_ave.setText("平均单次："+cardStatisticsBean.avg);
                        tv_fdanysize_haoka_max.setText("最高：¥"+cardStatisticsBean.max+"元");
                        tv_fdanysize_haoka_min.setText("最低：¥"+cardStatisticsBean.min+"元");
                    }else if (code.equals("000101")){
                        BossNotifyExitPop notifyExitPop=new BossNotifyExitPop(FDAnysizeActivity.this,ll_fdanyscty_f);
                        notifyExitPop.createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(FDAnysizeActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // A failed request only closes the dialog and shows a toast. Nothing is retried.
                loadingDialog.close();
                ToastUtils.showShort(FDAnysizeActivity.this, "网络连接错误");
            }});
    }
}
