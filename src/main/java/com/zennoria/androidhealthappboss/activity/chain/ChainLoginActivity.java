/*
 * Logs a user in with a phone number and password. Both fields are prefilled from SPUtils
 * preferences. Pressing login posts the number, an MD5 digest of the password and a device string
 * to the login endpoint. On the success code, the token and profile fields from the response are
 * written to preferences under chain_ keys, and then the user leaves the screen. Where the user
 * goes, whether after success, from the back arrow or from the back key, depends on the string
 * extras EnrollDetail and where. The int extra from is passed back to MainStartActivity as
 * fragmeng_from.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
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

import org.json.JSONException;
import org.json.JSONObject;

//连锁登录界面
public class ChainLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView tv_register;//注册
    private LinearLayout chain_login_all;
    private ImageView iv_login_back;//返回
    private EditText et_chain_loginusername;//用户名
    private EditText et_chain_loginpwd;//密码
    private TextView tv_login_button;//登录按钮
    private LoadingDialog loadingDialog;
    /**
     * Defaults to 1 when the launching intent carries no from extra. It is only forwarded when
     * returning to MainStartActivity from the back arrow or back key.
     */
    private int from;
    private TextView login_customer_service;//联系客服
    private TextView login_gorget_pwd;//忘记密码
    private ImageView iv_login_clear;//清除按钮


    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        //找到控件
        //获取fragmeng——from
        from = getIntent().getIntExtra("from", 1);
        // Created once per screen and shown before the request. Both network callbacks close it.
        loadingDialog = new LoadingDialog(this);
        chain_login_all = (LinearLayout) findViewById(R.id.chain_login_all);
        tv_register = (TextView) findViewById(R.id.tv_register);
        iv_login_back = (ImageView) findViewById(R.id.iv_login_back);
        et_chain_loginusername = (EditText) findViewById(R.id.et_chain_loginusername);
        et_chain_loginpwd = (EditText) findViewById(R.id.et_chain_loginpwd);
        tv_login_button = (TextView) findViewById(R.id.tv_login_button);
        login_customer_service = (TextView) findViewById(R.id.login_customer_service);
        login_gorget_pwd = (TextView) findViewById(R.id.login_gorget_pwd);
        iv_login_clear = (ImageView) findViewById(R.id.iv_login_clear);
        //默认 手机号
        et_chain_loginusername.setText(SPUtils.getString(this, "phone_number", ""));


        //设置密码回填
        if (SPUtils.getBoolean(this, "chainSave_password", false)) {
            // Fills in only after a successful login has set chainSave_password to true. The value
            // is the trimmed typed password stored by reqSuccess.
            et_chain_loginpwd.setText(SPUtils.getString(this, "password", ""));
        }
        //设置点击监听
        setListener();

    }

    //设置点击监听
    private void setListener() {
        tv_register.setOnClickListener(this);
        iv_login_back.setOnClickListener(this);
        tv_login_button.setOnClickListener(this);
        login_customer_service.setOnClickListener(this);
        login_gorget_pwd.setOnClickListener(this);
        et_chain_loginusername.setOnFocusChangeListener(this);
        et_chain_loginpwd.setOnFocusChangeListener(this);
        iv_login_clear.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //注册
            case R.id.tv_register:
                startActivity(new Intent(this, ChainRegisterActivity.class));
                //实现activity跳转的左右切换动画
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            //返回
            case R.id.iv_login_back:

                // An EnrollDetail extra equal to "EnrollDetail" just finishes with the backward
                // animation. Otherwise where equal to "video" finishes without a custom animation.
                // Any other case starts MainStartActivity and does not call finish, so this screen
                // stays on the back stack.
                if (getIntent().getStringExtra("EnrollDetail") != null && getIntent().getStringExtra("EnrollDetail").equals("EnrollDetail")) {
                    finish();
                    overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                } else {

                    if ("video".equals( getIntent().getStringExtra("where"))){
                        finish();
                    }else {

                        startActivity(new Intent(this, MainStartActivity.class).putExtra("fragmeng_from", from));
                        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);

                    }
                }
                break;
            //清除
            case R.id.iv_login_clear:
                et_chain_loginusername.setText("");
                // Clears both fields but leaves the saved phone number and password in
                // preferences, so they return on the next launch.
                et_chain_loginpwd.setText("");

                break;
            //登录
            case R.id.tv_login_button:

                // Both values are trimmed before the empty check, so input of only spaces counts
                // as empty and shows the toast instead of sending a request.
                String username = et_chain_loginusername.getText().toString().trim();
                String password = et_chain_loginpwd.getText().toString().trim();

                if (!username.equals("") && !password.equals("")) {
                    loadingDialog.show();

                    //向服务器传数据
                    submitUserMessage(username, password);

                } else {

                    ToastUtils.showShort(this, "账号或密码不能为空");
                }
                break;
            //联系客服
            case R.id.login_customer_service:
                // The popup gets the customer service number from string resources and uses the
                // root layout as its anchor view.
                final TelPop telPop = new TelPop(this, getResources().getString(R.string.service_phonenumber), chain_login_all);
                telPop.createTelPop();
                break;
            case R.id.login_gorget_pwd:
                startActivity(new Intent(this, ChainForgetPwdActivity.class));
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

                break;
        }
    }

    //向服务器传数据
    private void submitUserMessage(final String username, final String password) {


        // Request body keys are mobile, password and machineCode. Only the MD5 digest of the
        // password is put in the map.
        Map<String, String> map = new ArrayMap<>();
        map.put("mobile", username);
        map.put("password", StringUtils.getMD5Str(password));
        map.put("machineCode", StringUtils.getDeviceInfo());
        //请求
        VolleyHttpRequest.String_request(Constant.CHAIN_LOGIN, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("--登录----", response);
                LogUtils.e("手机号", username);

                // Closed before parsing, so the dialog is dismissed even when the JSON below fails
                // to parse.
                loadingDialog.close();


                try {
                    JSONObject obj = new JSONObject(response);

                    String code = obj.getString("code");
                    //提示信息
                    String message = obj.getString("message");
                    // "000000" is the success code. Any other code shows the server's message as a
                    // toast and leaves the user on this screen.
                    if (code.equals("000000")) {

                        // These flags and credentials are written before the data object is read,
                        // so a JSONException from a missing data field below still leaves them
                        // saved.
                        SPUtils.putString(ChainLoginActivity.this, "DeviceInfo", StringUtils.getDeviceInfo());

                        //判断用户登录状态
                        SPUtils.putBoolean(ChainLoginActivity.this, "chain_isLogin", true);
                        //设置密码记忆状态
                        SPUtils.putBoolean(ChainLoginActivity.this, "chainSave_password", true);

                        //设置手机号;设置密码
                        SPUtils.putString(ChainLoginActivity.this, "phone_number", username.trim());
                        // The plain trimmed password is kept under password for prefilling, and
                        // its MD5 digest is kept separately under chain_password.
                        SPUtils.putString(ChainLoginActivity.this, "password", password.trim());


                        //登录成功，解析data数据
                        JSONObject obj1 = obj.getJSONObject("data");
                        // The token is what other chain screens read back from chain_token to
                        // authorise their requests.
                        String token = obj1.getString("token");
                        //设置token到本地
                        SPUtils.putString(ChainLoginActivity.this, "chain_token", token.trim());

                        //存MD5后的密码
                        SPUtils.putString(ChainLoginActivity.this, "chain_password", StringUtils.getMD5Str(password));

                        //存服务器返回的头像，生日
                        SPUtils.putString(ChainLoginActivity.this, "chain_headphoto", obj1.getString("photoUrl"));
                        SPUtils.putString(ChainLoginActivity.this, "chain_birthday", obj1.getString("birthday"));
                        //存用户ID值
                        SPUtils.putInt(ChainLoginActivity.this, "chain_userid", obj1.getInt("id"));

                        //存性别值

                        SPUtils.putString(ChainLoginActivity.this, "chain_gender", (obj1.getString("gender").equals("0")) ? "男" : "女");
                        //存城市
                        SPUtils.putString(ChainLoginActivity.this, "chain_city", obj1.getString("city"));
                        SPUtils.putString(ChainLoginActivity.this, "chain_mobile", obj1.getString("mobile"));
                        SPUtils.putString(ChainLoginActivity.this, "chain_level", obj1.getString("level"));
                        // Read with getInt, so a non-integer vipExpirationTime throws into the
                        // catch block below.
                        SPUtils.putInt(ChainLoginActivity.this, "chain_vipExptime", obj1.getInt("vipExpirationTime"));
                        //存邀请码
                        SPUtils.putString(ChainLoginActivity.this, "chain_inviteCode", obj1.getString("inviteCode"));

                        //存储昵称
                        SPUtils.putString(ChainLoginActivity.this, "chain_name", "".equals(obj1.getString("name")) ? "用户" + (username.trim()).substring(7, 11) : obj1.getString("name"));
                        // Same routing as the back arrow, except the default case opens
                        // MainStartActivity with the forward animation and without fragmeng_from.
                        if (getIntent().getStringExtra("EnrollDetail") != null && getIntent().getStringExtra("EnrollDetail").equals("EnrollDetail")) {
                            finish();
                            overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                        } else {
                            if ("video".equals( getIntent().getStringExtra("where"))){
                                finish();
                            }else {

                                //跳转到工作主页面
                                startActivity(new Intent(ChainLoginActivity.this, MainStartActivity.class));
                                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

                            }

                        }

                    } else {
                        //否则的话提示用户，通过吐司或者对话框
                        ToastUtils.showShort(ChainLoginActivity.this, message);

                    }

                } catch (JSONException e) {
                    // Parse failures are only printed. No toast appears, and the dialog is already
                    // closed, so the user stays on the form.
                    e.printStackTrace();
                }


            }

            @Override
            public void reqError(String error) {

                // Network failures only toast. Nothing is written to preferences.
                loadingDialog.close();
                //如果联网错误，吐司提醒一下
                ToastUtils.showShort(ChainLoginActivity.this, "网络连接错误");


            }
        });


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
    @Override
    public void onBackPressed(){
        if ("video".equals( getIntent().getStringExtra("where"))){
            finish();
        }else {
            if (getIntent().getStringExtra("EnrollDetail") != null && getIntent().getStringExtra("EnrollDetail").equals("EnrollDetail")) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            } else {
                startActivity(new Intent(this, MainStartActivity.class).putExtra("fragmeng_from", from));
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);

            }
        }
    }
}
