/*
 * Shows the user agreement text. onCreate shows the loading dialog and starts getUserAgreenment,
 * and that method closes the dialog in both callbacks. On code "000000" the "data" string goes
 * into the text view; any other code shows the server's "message", and a parse or network failure
 * shows a fixed toast.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置--用户协议
 * */
public class UserAgreementActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private TextView tv_agreenment_content;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        loadingDialog = new LoadingDialog(this);
        tv_agreenment_content = (TextView) findViewById(R.id.tv_agreenment_content);
        findViewById(R.id.iv_agreement_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
        // Shown before the request starts and closed by either callback, so it stays up only while
        // the request is pending.
        loadingDialog.show();
        getUserAgreenment();//获取用户协议
    }

    private void getUserAgreenment() {
        // Unlike the wallet requests, this call sends no parameter map and no token.
        VolleyHttpRequest.String_request(Constant.CHAIN_USER_AGREEMENT, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("-------",response);
                loadingDialog.close();
                // A missing "code", "data" or "message" key throws JSONException and reaches the
                // catch, which leaves the text view unchanged.
                try {
                    JSONObject obj=new JSONObject(response);
                    if (obj.getString("code").equals("000000")){//成功
                        String content= obj.getString("data");
                        tv_agreenment_content.setText(content);
                    }else {//报错显示报错信息
                        ToastUtils.showShort(UserAgreementActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(UserAgreementActivity.this, "数据解析错误");
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(UserAgreementActivity.this,"网络连接错误");
            }
        });
    }
}
