/*
 * Resets a password in two steps: request an SMS code for a phone number, then submit that code
 * with a new password. Typing a valid number turns on both buttons. The send-code button starts a
 * 60-second countdown that blocks resending and posts the number to Constant.GET_SMS. The submit
 * button checks the code, the password rule and that the two passwords match, then posts to
 * Constant.FIND_PWD. isCheckCode and countDownTimer hold the countdown state shared by the
 * watcher, the click handler and onDestroy.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    //定义变量
    private Button btn_forget_submit;//完成
    private Button btn_sendcode;//验证码按钮
    private ImageView iv_forgetpwdactivity;//返回键

    private EditText et_telephone_number;//手机号码
    private EditText et_verification_code;//验证码
    private EditText et_newpwd_find;//新密码
    private EditText et_confirmpwd_find;//确认密码
    private Toolbar toolbar_forgetpass;//找回密码标题栏

    /**
     * These hold trimmed input and are refreshed at the start of every onClick, so they match the
     * fields at the moment of the click.
     */
    private String mobile;
    private String verificationCode;
    private String newpwd;
    private String confirmpwd;
    /**
     * True while the countdown runs. The phone watcher checks it so the send button is not turned
     * back on in the middle of a countdown.
     */
    private Boolean isCheckCode=false;//验证码是否获取
    /**
     * Kept as a field so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;//验证码倒计时

    /**
     * 获取布局文件id
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops pending ticks from changing the button text after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    //初始化控件
    private void initView() {
        btn_forget_submit = (Button) findViewById(R.id.btn_forget_submit);
        btn_sendcode = (Button) findViewById(R.id.btn_sendcode);
        iv_forgetpwdactivity = (ImageView) findViewById(R.id.iv_forgetpwdactivity);

        et_telephone_number = (EditText) findViewById(R.id.et_telephone_number);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        et_newpwd_find = (EditText) findViewById(R.id.et_newpwd_find);
        et_confirmpwd_find = (EditText) findViewById(R.id.et_confirmpwd_find);
        toolbar_forgetpass = (Toolbar) findViewById(R.id.toolbar_forgetpwdactivity);
        toolbar_forgetpass.setTitle("");
        // The title is blanked before the toolbar becomes the support action bar, so no default
        // title is drawn.
        setSupportActionBar(toolbar_forgetpass);
    }

    /**
     * Must run after initView, because it attaches listeners to the views that initView looks up.
     */
    private void setListener() {
        iv_forgetpwdactivity.setOnClickListener(this);
        btn_sendcode.setOnClickListener(this);
        btn_forget_submit.setOnClickListener(this);
        //完成按钮  是否可点击的设置
        et_telephone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cached mobile field is updated on every edit, not only when a button is
                // clicked.
                mobile=et_telephone_number.getText().toString().trim();
                // The watcher only turns the buttons on. It never turns them off, so the send-code
                // click checks the number again before acting.
                if(StringUtils.checkPhoneNumber(mobile)&&!isCheckCode){
                    btn_sendcode.setBackgroundResource(R.drawable.button_press_selector);
                    btn_sendcode.setClickable(true);
                    btn_forget_submit.setBackgroundResource(R.drawable.button_press_selector);
                    btn_forget_submit.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All four inputs are trimmed, so spaces at either end of a password are dropped before
        // the rule check and the comparison.
        mobile = et_telephone_number.getText().toString().trim();
        verificationCode=et_verification_code.getText().toString().trim();
        newpwd = et_newpwd_find.getText().toString().trim();
        confirmpwd=et_confirmpwd_find.getText().toString().trim();
        switch (v.getId()) {
            //返回键
            case R.id.iv_forgetpwdactivity:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            //发送验证码
            case R.id.btn_sendcode:
                mobile = et_telephone_number.getText().toString().trim();
                // An invalid number returns silently here, before any button state or countdown
                // changes.
                if (!StringUtils.checkPhoneNumber(mobile)) {
                    return;
                }
                // The button is turned off and isCheckCode is set before the request goes out, so
                // a second tap or a number edit cannot start a parallel send.
                btn_sendcode.setBackgroundResource(R.drawable.button_noclick_selector);
                btn_sendcode.setTextColor(getResources().getColor(R.color.gray_textcolor));
                btn_sendcode.setClickable(false);
                isCheckCode=true;
                //设置获取验证码倒计时
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        btn_sendcode.setText(millisUntilFinished / 1000 + "s重新发送");

                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the button's look, label and clickability are
                        // restored and isCheckCode is cleared, so the phone watcher can turn it on
                        // again.
                        btn_sendcode.setBackgroundResource(R.drawable.button_press_selector);
                        btn_sendcode.setTextColor(getResources().getColor(R.color.white_textcolor));
                        btn_sendcode.setText("获取验证码");
                        btn_sendcode.setClickable(true);
                        isCheckCode=false;
                    }
                }.start();
                // The SMS request is sent after the countdown starts, so the countdown runs
                // whether or not the request succeeds.
                sendMsmVerification();
                break;
            //完成按钮
            case R.id.btn_forget_submit:
                // The checks run in order: code present, password rule, then match. The first
                // failure shows its toast and stops.
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showShort(this, "验证码不能为空");
                    return;
                }
                // The empty check comes before isPwdMatchRule, so an empty password gets the rule
                // message without calling it.
                if (TextUtils.isEmpty(newpwd)||!StringUtils.isPwdMatchRule(newpwd)) {
                    ToastUtils.showShort(this, "新密码不符合规则，请输入6~16位之间的常规字符");
                    return;
                }

                if(!newpwd.equals(confirmpwd)){
                    ToastUtils.showShort(this,"两次密码输入不一致");
                    return;
                }

                //发送请求
                submitNewsPwd();
                break;
        }

    }


    //执行获取验证码事件
    private void sendMsmVerification() {

        // The phone field is read again here, so the number sent is the one in the box at send
        // time.
        String mobileNumber = et_telephone_number.getText().toString().trim();

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("mobile", mobileNumber);

        //发送请求
        VolleyHttpRequest.String_request(Constant.GET_SMS, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                Log.e("------短信验证--------",response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    if (code.equals("000000")) {
                        ToastUtils.showShort(ForgetPwdActivity.this, "验证码已发送请注意查收");
                    } else {
                        ToastUtils.showShort(ForgetPwdActivity.this, obj.getString("message"));
                        // Any code other than "000000" shows the server text and leaves the send
                        // button off. The running countdown's onFinish turns it on again later.
                        btn_sendcode.setBackgroundResource(R.drawable.button_noclick_selector);
                        btn_sendcode.setTextColor(getResources().getColor(R.color.gray_textcolor));
                        btn_sendcode.setClickable(false);

                    }
                } catch (JSONException e) {
                    // Parse failures are only logged. The countdown keeps running and gives the
                    // button back when it ends.
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // The countdown started in onClick keeps running, so the user can retry only after
                // it ends.
                ToastUtils.showShort(ForgetPwdActivity.this,"网络连接错误");
            }
        });

    }

    //发送新密码
    private void submitNewsPwd() {

        String mobileNumber = et_telephone_number.getText().toString().trim();
        String verificationCode = et_verification_code.getText().toString().trim();
        String confirmpwd = et_confirmpwd_find.getText().toString().trim();

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("mobile", mobileNumber);
        map.put("code", verificationCode);
        // confirmpwd is sent as the new password. The onClick check has already made it equal to
        // newpwd.
        map.put("password", confirmpwd);
        //发送请求
        VolleyHttpRequest.String_request(Constant.FIND_PWD, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                Log.e("----忘记密码------",response );
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    if (code.equals("000000")) {
                        ToastUtils.showShort(ForgetPwdActivity.this, obj.getString("message"));
                        // LoginActivity is started without finishing this screen, so the reset
                        // screen stays on the back stack below it.
                        startActivity(new Intent(ForgetPwdActivity.this,LoginActivity.class));
                        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    } else {
                        ToastUtils.showShort(ForgetPwdActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(ForgetPwdActivity.this,"网络连接错误");
            }
        });
    }
}
