/*
 * Lets the user set a new wallet transaction password. Two input fields must hold the same
 * six-character value, which is then posted with the stored chain token, and the screen closes on
 * success. The submit listener validates the input, shows the loading dialog and calls
 * submitTransactionPwd, whose Volley callbacks close the dialog before acting on the reply. A
 * reply code of "000000" closes the screen, "000101" opens NotifyExitPop over ll_transaction_f,
 * and any other code shows the server's message.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包 -- 设置 -- 修改交易密码
 * **/
public class TransactionPwdActivity extends BaseActivity {
    private TextView tv_transactionpwd_submit;
    private EditText et_chain_transactionpwd;	//			交易密码
    private EditText et_chain_transactionnewpwd;
    private LinearLayout ll_transaction_f;

    /**
     * Created in onCreate before any request can start, so both Volley callbacks have a dialog to
     * close.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transaction_pwd;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        loadingDialog = new LoadingDialog(this);
        findViewById(R.id.iv_transactionpwd_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });//返回
        // Root layout, kept as the anchor view for NotifyExitPop.
        ll_transaction_f=(LinearLayout)findViewById(R.id.ll_transaction_f);

        et_chain_transactionpwd=(EditText)findViewById(R.id.et_chain_transactionpwd);//                          交易密码
        et_chain_transactionnewpwd=(EditText)findViewById(R.id.et_chain_transactionnewpwd);//                          确认密码
        tv_transactionpwd_submit=(TextView)findViewById(R.id.tv_transactionpwd_submit);

        tv_transactionpwd_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so surrounding spaces neither count toward the six
                // characters nor reach the server.
                String check = et_chain_transactionpwd.getText().toString().trim();//交易密码
                String checkdate=et_chain_transactionnewpwd.getText().toString().trim();//接收的确认密码
                // Length is checked before equality. So "12345" typed twice gets the length toast,
                // while "123456" against "123457" gets the mismatch toast.
                if (check.length()==6&&checkdate.length()==6){
                    if (check.equals(checkdate)){
                        // The dialog is shown here rather than in submitTransactionPwd, and each
                        // callback there closes it.
                        loadingDialog.show();
                        submitTransactionPwd(checkdate);//提交
                    }else {
                        ToastUtils.showShort(TransactionPwdActivity.this, "交易密码和确认密码不一致");
                    }
                }else {
                    ToastUtils.showShort(TransactionPwdActivity.this, "交易密码或者确认密码必须为6位纯数字");
                }
            }
        });//提交交易密码
    }

    private void submitTransactionPwd(String pwd) {
        Map<String, String> map=new ArrayMap<>();
        // Uses the token saved under "chain_token", or sends an empty string if none was stored.
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        map.put("password",pwd);
        VolleyHttpRequest.String_request(Constant.CHAIN_SETTING_NEWTRA_PWD, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("--",response);
                loadingDialog.close();
                // getString throws JSONException if "code" or "message" is absent or the body is
                // not JSON. That lands in the catch, which shows a generic failure toast.
                try {
                    JSONObject obj=new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {//修改成功返回页面
                        finish();
                        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(TransactionPwdActivity.this,ll_transaction_f).createNotifyExitPop();//掉线
                    }else {
                        ToastUtils.showShort(TransactionPwdActivity.this,obj.getString("message"));//错误提示
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(TransactionPwdActivity.this,"提交失败");
                }
            }

            @Override
            public void reqError(String error) {
                // On a network failure the screen stays open with its input intact, so the user
                // can submit again.
                loadingDialog.close();
                ToastUtils.showShort(TransactionPwdActivity.this,"网络连接错误提交失败");
            }
        });
    }
}
