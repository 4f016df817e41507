/*
 * Resets a chain account password by phone number in three server steps, each of which unlocks the
 * button for the next. Typing an 11-character number triggers verificationPhone, and only reply
 * code 000005 attaches the click listener to the get-code view. Tapping get-code starts a 60-tick
 * countdown and calls getCode, and only a 000000 reply attaches the listener to the submit view.
 * Submit checks the four fields locally and sends the phone, the code and an MD5 of the new
 * password through submitPwd; success returns to ChainLoginActivity. A java.util.Timer thread
 * posts ticks to the main-thread handler, the counter i and the timer are reset in
 * resetCodeButton, and both are torn down in onDestroy.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */

public class ChainForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar_chain_forgetpwdactivity;
    private EditText et_chain_forgetusername;
    private EditText et_chain_forget_verification;
    private TextView tv_forget_getverification;
    private EditText et_chain_forgetpwd;
    private EditText et_chain_forgetpwd_repeat;
    private TextView tv_forget_submit;
    private ImageView iv_chain_forget_back;
    private LinearLayout ll_chain_forgetpwd;
    private LoadingDialog loadingDialog;
    /**
     * Created anew each time a countdown starts, and null until the first get-code tap, which is
     * why onDestroy checks it.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown. Only handler reads and decrements it, on the main thread, and
     * resetCodeButton sets it back to 60.
     */
    private int i = 60;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_forget_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        toolbar_chain_forgetpwdactivity = (Toolbar) findViewById(R.id.toolbar_chain_forgetpwdactivity);
        toolbar_chain_forgetpwdactivity.setTitle("");
        setSupportActionBar(toolbar_chain_forgetpwdactivity);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        loadingDialog = new LoadingDialog(this);
        ll_chain_forgetpwd = (LinearLayout) findViewById(R.id.ll_chain_forgetpwd);
        tv_forget_submit = (TextView) findViewById(R.id.tv_forget_submit);
        iv_chain_forget_back = (ImageView) findViewById(R.id.iv_chain_forget_back);
        et_chain_forgetusername = (EditText) findViewById(R.id.et_chain_forgetusername);
        et_chain_forget_verification = (EditText) findViewById(R.id.et_chain_forget_verification);
        tv_forget_getverification = (TextView) findViewById(R.id.tv_forget_getverification);
        et_chain_forgetpwd = (EditText) findViewById(R.id.et_chain_forgetpwd);
        et_chain_forgetpwd_repeat = (EditText) findViewById(R.id.et_chain_forgetpwd_repeat);
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        iv_chain_forget_back.setOnClickListener(this);
        // Neither action view has a listener yet. Get-code gains one after verificationPhone gets
        // 000005, and submit gains one after getCode gets 000000.
        tv_forget_getverification.setOnClickListener(null);
        tv_forget_submit.setOnClickListener(null);
        et_chain_forgetusername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each time the text length becomes exactly 11, a new server check is sent. At any
                // other length the get-code view is set unclickable and grayed.
                if (editable.length() == 11) {
                    String mobile = editable.toString().trim();
                    verificationPhone(mobile);
                } else {
                    tv_forget_getverification.setClickable(false);
                    tv_forget_getverification.setBackgroundResource(R.drawable.button_noclick_selector);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chain_forget_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_forget_getverification:
                final String mobile_number = et_chain_forgetusername.getText().toString().trim();
                if (StringUtils.checkPhoneNumber(mobile_number) && !StringUtils.isEmpty(mobile_number) && mobile_number.length() == 11) {
                    // The label test means a countdown starts only from the two idle labels. While
                    // the view shows the countdown text, taps fall through and do nothing, so no
                    // second Timer is started.
                    if (tv_forget_getverification.getText().toString().trim().equals("获取验证码") || tv_forget_getverification.getText().toString().trim().equals("重新发送")) {
                        timer = new Timer();
                        tv_forget_getverification.setBackgroundResource(R.drawable.button_noclick_selector);
                        // The first tick comes 1000 ms after the tap and then one follows every
                        // 1000 ms. TimerTask.run runs on the Timer's own thread, so it only sends
                        // message 1 to handler, which updates the view on the main thread.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }, 1000, 1000);

                        // The countdown is already running before getCode's reply arrives.
                        // getCode's reqError stops it again if the request fails.
                        loadingDialog.show();
                        getCode(mobile_number);
                    }
                } else {
                    ToastUtils.showShort(this, "请输入正确的手机号");
                }
                break;
            case R.id.tv_forget_submit:
                String phone_number = et_chain_forgetusername.getText().toString().trim();
                String verification = et_chain_forget_verification.getText().toString().trim();
                String forgetpwd = et_chain_forgetpwd.getText().toString().trim();
                String forgetpwd_repeat = et_chain_forgetpwd_repeat.getText().toString().trim();

                // Checks run in order and the first failure gives one toast. All four fields must
                // be non-empty, then the password must pass isPwdMatchRule, then the phone format
                // is checked, and last both password entries must match.
                if (!StringUtils.isEmpty(phone_number)
                        && !StringUtils.isEmpty(verification)
                        && !StringUtils.isEmpty(forgetpwd)
                        && !StringUtils.isEmpty(forgetpwd_repeat)) {
                    if (StringUtils.isPwdMatchRule(forgetpwd)) {
                        if (StringUtils.checkPhoneNumber(phone_number)) {
                            if (forgetpwd_repeat.equals(forgetpwd)) {
                                loadingDialog.show();
                                submitPwd(phone_number, verification, forgetpwd, forgetpwd_repeat);
                            } else {
                                ToastUtils.showShort(this, "确认密码与新密码输入不一致");
                            }
                        } else {
                            ToastUtils.showShort(this, "请输入正确的手机号");
                        }
                    } else {
                        ToastUtils.showShort(this, "密码的长度必须在6-16位字符之间");
                    }
                } else {
                    ToastUtils.showShort(this, "外所填项不能为空");
                }
                break;
        }
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there and may touch views. The Timer thread reaches the UI only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The label shows i and then decrements it. The first tick shows 剩余60 and
                    // leaves i at 59, and the tick showing 剩余1 leaves i at 0 and triggers the
                    // reset, so a full countdown is 60 ticks, about 60 seconds.
                    tv_forget_getverification.setText("剩余" + Integer.toString(i--));
                    if (i == 0) {
                        resetCodeButton();
                    }
                    break;
            }
        }
    };

    /** Stops the countdown and lets the code be asked for again. */
    private void resetCodeButton() {
        // Both callers run only after a get-code tap has created timer, so it is not null here.
        timer.cancel();
        i = 60;
        tv_forget_getverification.setBackgroundResource(R.drawable.orange_login_selector);
        tv_forget_getverification.setClickable(true);
        tv_forget_getverification.setText("重新发送");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing queued messages keeps ticks from updating views after
        // the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 密码提交信息
     *
     * @param phone_number
     * @param verification
     * @param forgetpwd
     * @param forgetpwd_repeat
     */
    private void submitPwd(String phone_number, String verification, String forgetpwd, String forgetpwd_repeat) {
        Map<String, String> map = new ArrayMap<>();
        map.put("mobile", phone_number);
        map.put("code", verification);
        // Only the confirmed copy is hashed and sent. The caller has already checked that it
        // equals forgetpwd, so either one would give the same hash. The mobile number and the code
        // are sent as entered.
        map.put("password", StringUtils.getMD5Str(forgetpwd_repeat));
        VolleyHttpRequest.String_request(Constant.CHAIN_FORGET_SUBMIT, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                LogUtils.e("-----", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        ToastUtils.showShort(ChainForgetPwdActivity.this, obj.getString("message"));
                        // On success a new login screen is started and this one is finished, so
                        // going back from login does not return here.
                        startActivity(new Intent(ChainForgetPwdActivity.this, ChainLoginActivity.class));
                        finish();
                        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(ChainForgetPwdActivity.this, ll_chain_forgetpwd).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(ChainForgetPwdActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(ChainForgetPwdActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber
     */
    private void getCode(String phoneNumber) {
        Map<String, String> map = new ArrayMap<>();
        map.put("mobile", phoneNumber);
        VolleyHttpRequest.String_request(Constant.CHAIN_FORGET_GET_CODE, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                Log.e("========", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        ToastUtils.showShort(ChainForgetPwdActivity.this, "验证码已发送到您手机上,请注意查收");
                        // After a code is sent, get-code stays gray until the countdown's
                        // resetCodeButton makes it clickable with the resend label. Submit is
                        // switched on here for the first time.
                        tv_forget_getverification.setClickable(false);
                        tv_forget_getverification.setBackgroundResource(R.drawable.button_noclick_selector);
                        tv_forget_submit.setOnClickListener(ChainForgetPwdActivity.this);
                        tv_forget_submit.setClickable(true);
                        tv_forget_submit.setBackgroundResource(R.drawable.orange_login_selector);
                    } else {
                        // A reply other than 000000 only toasts the message and leaves the
                        // countdown running; only reqError resets it.
                        ToastUtils.showShort(ChainForgetPwdActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(ChainForgetPwdActivity.this, "验证码请求失败");
                // Queued ticks are dropped and the countdown is reset at once, so the user can ask
                // for a code again right away through the resend label.
                handler.removeMessages(1);
                resetCodeButton();
            }
        });
    }

    /**
     * 验证手机号码
     *
     * @param mobile
     */
    private void verificationPhone(String mobile) {
        Map<String, String> map = new ArrayMap<>();
        map.put("mobile", mobile);
        VolleyHttpRequest.String_request(Constant.CHAIN_TEST_MOBILE, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("======register======" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    // Only 000005 enables the get-code view and attaches its listener. Any other
                    // code toasts that the number is not registered and keeps the view disabled.
                    if ("000005".equals(code)) {
                        tv_forget_getverification.setClickable(true);
                        tv_forget_getverification.setBackgroundResource(R.drawable.orange_login_selector);
                        tv_forget_getverification.setOnClickListener(ChainForgetPwdActivity.this);
                    } else {
                        ToastUtils.showShort(ChainForgetPwdActivity.this, "该手机号未注册请申请注册");
                        tv_forget_getverification.setClickable(false);
                        tv_forget_getverification.setBackgroundResource(R.drawable.button_noclick_selector);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

                // A network failure only toasts, and the get-code view keeps whatever state it had
                // before.
                ToastUtils.showShort(ChainForgetPwdActivity.this, "网络错误");
            }
        });
    }
}
