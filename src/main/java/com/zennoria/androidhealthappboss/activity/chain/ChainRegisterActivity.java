/*
 * Registers a new account by phone number in three gated steps that share the activity's fields.
 * Typing exactly 11 characters into the phone field sends a mobile check, and its success enables
 * the verification button. Tapping that button calls getCode, which on success starts a Timer
 * whose one-second ticks go through handler to count the button down from 60, and also attaches
 * the register button's listener. The register button validates the inputs and calls
 * senRegisterReq, which on success writes the returned profile and token through SPUtils, marks
 * the user logged in and opens MainStartActivity.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zennoria.androidhealthappboss.pop.TelPop;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainRegisterActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar_chain_register_bar;
    private LoadingDialog loadingDialog;
    private TextView registercode_contact;
    private EditText et_chain_registerusername,et_chain_registerpwd,et_chain_verification,et_chain_registercode;
    private TextView tv_getverification,tv_register_button;
    private TextView register_customer_service,tv_user_agreenment;
    private ImageView iv_register_check,iv_register_back;
    private LinearLayout ll_register_all;
    /**
     * Created anew by each successful getCode call and cancelled by the countdown's end or by
     * onDestroy; stays null until a code is first sent.
     */
    private Timer timer;
    /**
     * Countdown value shown on the verification button; the handler lowers it once per tick and
     * resets it to 60 when it reaches 0.
     */
    private int i = 60;
    /**
     * Agreement checkbox state, starting checked; registration is refused while it is false.
     */
    private Boolean register_check = true;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        toolbar_chain_register_bar = (Toolbar) findViewById(R.id.toolbar_chain_register_bar);
        // Cleared before the toolbar becomes the action bar so it shows no text title.
        toolbar_chain_register_bar.setTitle("");
        setSupportActionBar(toolbar_chain_register_bar);
        //初始化控件
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no code was ever requested; removing pending what=1 messages
        // keeps queued ticks from updating views after destruction.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(1);
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        registercode_contact = (TextView) findViewById(R.id.registercode_contact);
        et_chain_registerusername = (EditText) findViewById(R.id.et_chain_registerusername);
        et_chain_registerpwd = (EditText) findViewById(R.id.et_chain_registerpwd);
        et_chain_verification = (EditText) findViewById(R.id.et_chain_verification);
        tv_getverification = (TextView) findViewById(R.id.tv_getverification);
        et_chain_registercode = (EditText) findViewById(R.id.et_chain_registercode);
        tv_register_button = (TextView) findViewById(R.id.tv_register_button);
        register_customer_service = (TextView) findViewById(R.id.register_customer_service);
        iv_register_check = (ImageView) findViewById(R.id.iv_register_check);
        iv_register_back = (ImageView) findViewById(R.id.iv_register_back);
        tv_user_agreenment = (TextView) findViewById(R.id.tv_user_agreenment);
        ll_register_all = (LinearLayout) findViewById(R.id.ll_register_all);
        //设置监听事件
        setlistener();
    }

    private void setlistener() {
        // Neither button has a listener at first: the verification button gets one only after the
        // mobile check passes, the register button only after a code is sent.
        tv_getverification.setOnClickListener(null);
        tv_register_button.setOnClickListener(null);
        register_customer_service.setOnClickListener(this);
        iv_register_back.setOnClickListener(this);
        iv_register_check.setOnClickListener(this);
        tv_user_agreenment.setOnClickListener(this);
        registercode_contact.setOnClickListener(this);
        et_chain_registerusername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Exactly 11 characters triggers a server check of the number, so every edit that
               // leaves the length at 11 sends another request; any other length greys out and
               // disables the verification button.
               if (s.length() == 11){
                   String mobile = s.toString().trim();
                   Map<String, String> map = new android.support.v4.util.ArrayMap<>();
                   map.put("mobile", mobile);
                   VolleyHttpRequest.String_request(Constant.CHAIN_TEST_MOBILE, map, new VolleyHandler<String>() {
                       @Override
                       public void reqSuccess(String response) {
                           LogUtils.e("======register======" + response);
                          try {
                              JSONObject obj = new JSONObject(response);
                              String code = obj.getString("code");
                              // 000000 makes the verification button usable and attaches this
                              // activity as its listener; any other code shows the server message
                              // and disables it.
                              if ("000000".equals(code)) {
                                  ToastUtils.showShort(ChainRegisterActivity.this, "可以注册");
                                  tv_getverification.setClickable(true);
                                  tv_getverification.setBackgroundResource(R.drawable.orange_login_selector);
                                  tv_getverification.setOnClickListener(ChainRegisterActivity.this);
                              } else {
                                 ToastUtils.showShort(ChainRegisterActivity.this,obj.getString("message"));
                                  tv_getverification.setClickable(false);
                                  tv_getverification.setBackgroundResource(R.drawable.button_noclick_selector);
                              }
                          } catch (JSONException e) {
                              e.printStackTrace();
                          }
                       }

                       @Override
                       public void reqError(String error) {
                           ToastUtils.showShort(ChainRegisterActivity.this,"网络错误");
                       }
                   });
               }else {
                   tv_getverification.setClickable(false);
                   tv_getverification.setBackgroundResource(R.drawable.button_noclick_selector);
               }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_register_back:
                //finish当前页面
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_getverification:
                //判断下手机号码是否为空或者是否合规
                String mobile_number = et_chain_registerusername.getText().toString().trim();
                // The number must pass checkPhoneNumber, be non-empty and be 11 characters long
                // before a code is requested.
                if (!StringUtils.checkPhoneNumber(mobile_number) || StringUtils.isEmpty(mobile_number) || mobile_number.length()!=11){
                    ToastUtils.showShort(this, "请输入正确的手机号");
                } else {
                    // A code is requested only while the label reads the initial or resend text;
                    // during the countdown the label shows the remaining seconds, so taps then do
                    // nothing.
                    if (tv_getverification.getText().toString().trim().equals("获取验证码") || tv_getverification.getText().toString().trim().equals("重新发送")) {
                        //显示加载框
                        loadingDialog.show();
                        //调用获取验证码方法
                        getCode(mobile_number);
                    }
                }
                break;
            case R.id.iv_register_check:
                //点击条款勾选
                if (register_check) {
                    register_check = false;
                    iv_register_check.setImageResource(R.mipmap.register_nocheck);
                } else {
                    register_check = true;
                    iv_register_check.setImageResource(R.mipmap.register_check);
                }
                break;
            case R.id.tv_user_agreenment:
                //点击进入用户协议界面
                Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            case R.id.tv_register_button:
                //点击页面注册按钮
                String phone_number = et_chain_registerusername.getText().toString().trim();
                String registerpwd = et_chain_registerpwd.getText().toString().trim();
                String verification = et_chain_verification.getText().toString().trim();
                String registercode = et_chain_registercode.getText().toString().trim();
                // Checks run in order and the first failure shows its toast: phone, password and
                // verification code present, password rule, phone format, agreement checked, then
                // invitation code present.
                if (StringUtils.isEmpty(phone_number) || StringUtils.isEmpty(registerpwd) || StringUtils.isEmpty(verification)) {
                    ToastUtils.showShort(this, "外所填项不能为空");
                } else if (!StringUtils.isPwdMatchRule(registerpwd)) {
                    ToastUtils.showShort(this, "密码的长度必须在6-16位字符之间");
                } else if (!StringUtils.checkPhoneNumber(phone_number)) {
                    ToastUtils.showShort(this, "请输入正确的手机号");
                } else if (!register_check) {
                    ToastUtils.showShort(this, "协议勾选才能注册");
                } else if (StringUtils.isEmpty(registercode)) {
                    ToastUtils.showShort(this, "请输入邀请码");
                } else {
                    // The loading dialog shown here is closed by both callbacks of senRegisterReq.
                    loadingDialog.show();
                    //发送注册请求
                    senRegisterReq(phone_number, registerpwd, verification, registercode);
                }
                break;
            // Both customer-service entries open the same call pop with the service number,
            // anchored to the root layout.
            case R.id.register_customer_service:
                //传入了手机号
                TelPop telPops = new TelPop(this, getResources().getString(R.string.service_phonenumber), ll_register_all);
                //调用工具类,显示打电话
                telPops.createTelPop();
                break;
            case R.id.registercode_contact:
                //传入了手机号,联系客服
                TelPop telPop = new TelPop(this, getResources().getString(R.string.service_phonenumber), ll_register_all);
                //调用工具类,显示打电话
                telPop.createTelPop();
                break;
        }
    }

    /**
     * Sends the number to CHAIN_REGISTER_GET_CODE; both callbacks close the loading dialog opened
     * by onClick.
     */
    private void getCode(String phoneNumber) {
        Map<String, String> map = new android.support.v4.util.ArrayMap<>();
        map.put("mobile", phoneNumber);
        VolleyHttpRequest.String_request(Constant.CHAIN_REGISTER_GET_CODE, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                //关闭加载框
                loadingDialog.close();
                Log.e("========", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        //弹窗显示验证码已发送到手机上，请注意查收
                        ToastUtils.showShort(ChainRegisterActivity.this, "验证码已发送到您手机上,请注意查收");
                        //开始倒计时
                        timer = new Timer();
                        // The button is disabled for the countdown; the handler re-enables it when
                        // the count reaches zero.
                        tv_getverification.setClickable(false);
                        tv_getverification.setBackgroundResource(R.drawable.button_noclick_selector);
                        // The Timer runs its task on a background thread, so each tick only posts
                        // a what=1 message and the handler does the view updates; the first tick
                        // comes after 1000 ms, then one every 1000 ms.
                        timer.schedule(new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);

                            }
                        }, 1000, 1000);
                        // Only now does the register button get its listener, so registration
                        // requires at least one successful code request.
                        tv_register_button.setOnClickListener(ChainRegisterActivity.this);
                        tv_register_button.setClickable(true);
                        tv_register_button.setBackgroundResource(R.drawable.orange_login_selector);

                    } else {
                        //弹窗显示
                        ToastUtils.showShort(ChainRegisterActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e1) {
                    // A malformed body is only logged; the dialog is already closed.
                    e1.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // Failure closes the dialog and shows a toast; no countdown starts, so the button
                // can be tapped again.
                loadingDialog.close();
                Log.e("RegisterActivity---", "请求失败");
                ToastUtils.showShort(ChainRegisterActivity.this, "验证码请求失败");
            }
        });

    }
    /**
     * Created on the main thread during field initialisation, so the no-argument Handler delivers
     * messages on that thread, where views may be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 1) {
                // Post-decrement shows the value before lowering it: the first tick shows 60 and
                // leaves i at 59, and the sixtieth shows 1 and leaves 0, so the countdown ends
                // after about 60 seconds.
                tv_getverification.setText("剩余" + Integer.toString(i--));
                // At zero the timer is stopped, the counter is reset for the next request and the
                // button is restored with the resend label that onClick accepts.
                if (i == 0) {
                    timer.cancel();
                    i = 60;
                    tv_getverification.setClickable(true);
                    tv_getverification.setBackgroundResource(R.drawable.orange_login_selector);
                    tv_getverification.setText("重新发送");
                }
            }
        }


    };
    /**
     * Posts phone, password, verification code, invitation code and device details to
     * CHAIN_REGISTER; phone and pwd are final because the callback stores them.
     */
    private void senRegisterReq(final String phone, final String pwd, String code, String pleasecode) {
        Map<String, String> map = new android.support.v4.util.ArrayMap<>();
        map.put("mobile", phone);
        map.put("password", pwd);
        map.put("code", code);
        map.put("inviteCode", pleasecode);
        map.put("machineCode", StringUtils.getDeviceInfo());
        map.put("machineType", "android");
        VolleyHttpRequest.String_request(Constant.CHAIN_REGISTER, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                //关闭加载框
                loadingDialog.close();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        //注册成功,自动登录记录,并跳转到登录成功界面
                        SPUtils.putString(ChainRegisterActivity.this, "phone_number", phone.trim());
                        JSONObject obj2 = obj.getJSONObject("data");
                        SPUtils.putString(ChainRegisterActivity.this, "chain_token", obj2.getString("token").trim());
                        // The password is stored as the result of StringUtils.getMD5Str, not as
                        // typed.
                        SPUtils.putString(ChainRegisterActivity.this, "chain_password", StringUtils.getMD5Str(pwd));
                        SPUtils.putString(ChainRegisterActivity.this, "chain_headphoto", obj2.getString("photoUrl"));
                        SPUtils.putString(ChainRegisterActivity.this, "chain_birthday", obj2.getString("birthday"));
                        SPUtils.putInt(ChainRegisterActivity.this, "chain_userid", obj2.getInt("id"));
                        // A gender value of 0 maps to the first label, any other value to the
                        // second.
                        SPUtils.putString(ChainRegisterActivity.this, "chain_gender", (obj2.getString("gender").equals("0")) ? "男" : "女");
                        SPUtils.putString(ChainRegisterActivity.this, "chain_city", obj2.getString("city"));
                        SPUtils.putString(ChainRegisterActivity.this, "chain_mobile", obj2.getString("mobile"));
                        SPUtils.putString(ChainRegisterActivity.this, "chain_level", obj2.getString("level"));
                        SPUtils.putInt(ChainRegisterActivity.this, "chain_vipExptime", obj2.getInt("vipExpirationTime"));
                        SPUtils.putString(ChainRegisterActivity.this, "chain_inviteCode", obj2.getString("inviteCode"));
                        // An empty name falls back to a fixed prefix plus the phone's last four
                        // characters: for 13812345678, substring(7, 11) gives 5678.
                        SPUtils.putString(ChainRegisterActivity.this, "chain_name", ("".equals(obj2.getString("name"))) ? "用户" + phone.trim().substring(7, 11) : obj2.getString("name"));
                        // Set only after every profile field was read, so it is true only when the
                        // whole data object parsed.
                        SPUtils.putBoolean(ChainRegisterActivity.this, "chain_isLogin", true);
                        //跳转到主界面
                        Intent intent = new Intent(ChainRegisterActivity.this, MainStartActivity.class);
                        startActivity(intent);
                        // finish removes the registration screen so going back from the main
                        // screen does not return to it.
                        finish();
                        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    } else {
                        ToastUtils.showShort(ChainRegisterActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    // Parse failures show a toast and leave the user on this screen.
                    e.printStackTrace();
                    ToastUtils.showShort(ChainRegisterActivity.this, "注册数据异常,请重新登录");
                }
            }

            @Override
            public void reqError(String error) {
                // A network failure closes the dialog and shows a toast; the inputs stay so the
                // user can retry.
                loadingDialog.close();
                ToastUtils.showShort(ChainRegisterActivity.this, "网络连接错误");

            }
        });

    }
}
