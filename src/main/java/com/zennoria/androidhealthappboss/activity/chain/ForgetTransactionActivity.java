/*
 * First step of resetting the transaction password: it sends an SMS code to the stored phone
 * number and verifies the code the user types. Tapping the code button starts a one-second Timer
 * whose ticks are posted to handler. Handler counts i down on the main thread and re-enables the
 * button as 重新发送 after sixty ticks, while getCode requests the SMS. The submit button gets a
 * listener only while the field holds exactly six characters; tapping it runs
 * sendVverificationcode, which opens TransactionPwdActivity on the success code. onDestroy stops
 * the timer and drops any queued ticks.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记交易密码：校验短信验证码
 */
public class ForgetTransactionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_forget_transactionpwd_back;
    private TextView tv_tishi_number;
    private EditText et_foget_verificationcode;
    private TextView tv_forget_verificationcode;
    private TextView tv_forgetpwd_submit;
    private LoadingDialog loadingDialog;
    /**
     * A new Timer is created for each send. It is cancelled when the countdown reaches zero or in
     * onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown. Handler decrements it and resets it to 60 once it reaches 0.
     */
    private int i = 60;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_transaction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code was ever requested. Cancelling it stops future ticks, and
        // removeMessages drops ticks already queued, so handler does not touch views after
        // destroy.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(1);
        super.onDestroy();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);

        tv_tishi_number = (TextView) findViewById(R.id.tv_tishi_number);
        et_foget_verificationcode = (EditText) findViewById(R.id.et_foget_verificationcode);
        tv_forget_verificationcode = (TextView) findViewById(R.id.tv_forget_verificationcode);
        tv_forgetpwd_submit = (TextView) findViewById(R.id.tv_forgetpwd_submit);
        iv_forget_transactionpwd_back = (ImageView) findViewById(R.id.iv_forget_transactionpwd_back);

        // The phone number comes from the "phone_number" preference; an empty string is shown if
        // none is stored.
        tv_tishi_number.setText("验证码会发送至  " + SPUtils.getString(ForgetTransactionActivity.this, "phone_number", ""));

        setListener();
    }

    private void setListener() {
        tv_forget_verificationcode.setOnClickListener(this);
        // Submit starts with no listener and stays inert until afterTextChanged sees six
        // characters.
        tv_forgetpwd_submit.setOnClickListener(null);
        iv_forget_transactionpwd_back.setOnClickListener(this);

        et_foget_verificationcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is checked after every edit. Typing the sixth character attaches the
                // listener and the orange background; deleting one, or reaching seven, removes
                // them again.
                if (s.length() == 6) {
                    LogUtils.e("输入进来了");
                    tv_forgetpwd_submit.setOnClickListener(ForgetTransactionActivity.this);
                    tv_forgetpwd_submit.setClickable(true);
                    tv_forgetpwd_submit.setBackgroundResource(R.drawable.orange_login_selector);
                } else {
                    tv_forgetpwd_submit.setOnClickListener(null);
                    tv_forgetpwd_submit.setClickable(false);
                    tv_forgetpwd_submit.setBackgroundResource(R.drawable.button_noclick_selector);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forget_transactionpwd_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_forget_verificationcode:
                // During the countdown the label reads "剩余N", so a code is requested only when the
                // label shows one of the two idle texts. This keeps a second timer from starting
                // while one is still running.
                if (tv_forget_verificationcode.getText().toString().trim().equals("获取验证码") || tv_forget_verificationcode.getText().toString().trim().equals("重新发送")) {
                    timer = new Timer();
                    // The button is detached and greyed out at once; handler restores it when the
                    // countdown ends.
                    tv_forget_verificationcode.setOnClickListener(null);
                    tv_forget_verificationcode.setClickable(false);
                    tv_forget_verificationcode.setBackgroundResource(R.drawable.button_noclick_selector);
                    // The first tick comes after 1000 ms and then every 1000 ms. The TimerTask
                    // runs on the timer's own thread, so it only posts a what=1 message and all
                    // view changes happen in handler.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }, 1000, 1000);

                    //提交网络请求
                    loadingDialog.show();
                    getCode();
                }
                break;
            case R.id.tv_forgetpwd_submit:
                loadingDialog.show();
                sendVverificationcode();
                break;
        }

    }

    private void getCode() {
        String token = SPUtils.getString(ForgetTransactionActivity.this, "chain_token", "");
        // The token is formatted into the CHAIN_SEND_CODE template with String.format, and this
        // request sends no form map.
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_SEND_CODE, token),
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        loadingDialog.close();
                        Log.e("========", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("code").equals("000000")) {
                                ToastUtils.showShort(ForgetTransactionActivity.this, "验证码已发送到您手机上,请注意查收");
                            } else {
                                ToastUtils.showShort(ForgetTransactionActivity.this, obj.getString("message"));
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void reqError(String error) {
                        loadingDialog.close();
                        ToastUtils.showShort(ForgetTransactionActivity.this, "验证码请求失败");
                    }
                });
    }

    private void sendVverificationcode() {
        String token = SPUtils.getString(ForgetTransactionActivity.this, "chain_token", "");
        String code = et_foget_verificationcode.getText().toString().trim();
        // The typed code is sent with chain_token. This runs only from the submit listener, which
        // is attached only after a six-character edit.
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("token", token);
        map.put("code", code);

        VolleyHttpRequest.String_request(Constant.CHAIN_VTF_CODE, map,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        loadingDialog.close();
                        LogUtils.e("---", response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            if (obj.getString("code").equals("000000")) {
                                // On success the next screen opens and this one finishes, so Back
                                // does not return to the code step.
                                startActivity(new Intent(ForgetTransactionActivity.this, TransactionPwdActivity.class));
                                finish();
                                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                            } else {
                                ToastUtils.showShort(ForgetTransactionActivity.this, obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void reqError(String error) {
                        loadingDialog.close();
                        ToastUtils.showShort(ForgetTransactionActivity.this, "网络连接错误");
                    }
                });
    }

    // 每秒刷新倒计时，结束后恢复"重新发送"按钮
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, which is the value the TimerTask sends.
            if (msg.what == 1) {
                // Post-decrement shows the value first and then lowers it. The first tick shows
                // 剩余60 and leaves i at 59. The sixtieth tick shows 剩余1 and leaves i at 0, which
                // triggers the reset below.
                tv_forget_verificationcode.setText("剩余" + Integer.toString(i--));
                if (i == 0) {
                    // Stops further ticks before i is reset to 60, so the next send starts a fresh
                    // sixty-second count on a new Timer.
                    timer.cancel();
                    i = 60;
                    tv_forget_verificationcode.setOnClickListener(ForgetTransactionActivity.this);
                    tv_forget_verificationcode.setClickable(true);
                    tv_forget_verificationcode.setBackgroundResource(R.drawable.orange_login_selector);
                    tv_forget_verificationcode.setText("重新发送");
                }
            }
        }

    };
}
