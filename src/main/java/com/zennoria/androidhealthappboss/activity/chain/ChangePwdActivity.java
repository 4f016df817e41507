/*
 * Changes the login password. onClick validates the old, new and confirmation fields, then
 * submitChangePwd posts them together with the stored phone number and chain_token. On the success
 * code it clears the saved login flag and password and opens ChainLoginActivity, so the user must
 * sign in again. Other reply codes produce a wrong-old-password toast, the NotifyExitPop popup, or
 * the server's own message.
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
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交登录密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_chain_newpwd;
    private EditText et_chain_oldpwd;
    private EditText et_chain_confirmpwd;
    /**
     * Shown just before submitChangePwd; both callbacks close it.
     */
    private LoadingDialog loadingDialog;
    private ImageView iv_changepwd_back;
    private TextView tv_confirm_submit;
    /**
     * Root layout, used only as the anchor view for NotifyExitPop.
     */
    private LinearLayout ll_changepwd_f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        ll_changepwd_f = (LinearLayout) findViewById(R.id.ll_changepwd_f);
        iv_changepwd_back = (ImageView) findViewById(R.id.iv_changepwd_back);
        tv_confirm_submit = (TextView) findViewById(R.id.tv_confirm_submit);

        et_chain_oldpwd = (EditText) findViewById(R.id.et_chain_oldpwd);
        et_chain_newpwd = (EditText) findViewById(R.id.et_chain_newpwd);
        et_chain_confirmpwd = (EditText) findViewById(R.id.et_chain_confirmpwd);

        setListener();
    }

    private void setListener() {
        iv_changepwd_back.setOnClickListener(this);
        tv_confirm_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_changepwd_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_confirm_submit:
                String et_chain_oldpwdtext = et_chain_oldpwd.getText().toString().trim();
                String et_chain_newpwdtext = et_chain_newpwd.getText().toString().trim();
                String et_chain_confirmpwdtext = et_chain_confirmpwd.getText().toString().trim();
                // The checks run in order: old password, then new password, then equality. The
                // first failure toasts and stops, so no request is sent. The length rule lives in
                // StringUtils.isPwdMatchRule, and the toasts describe it as 6 to 16 characters.
                if (!StringUtils.isPwdMatchRule(et_chain_oldpwdtext)) {
                    ToastUtils.showShort(ChangePwdActivity.this, "旧密码长度不符合要求（6-16位之间）");
                } else if (!StringUtils.isPwdMatchRule(et_chain_newpwdtext)) {
                    ToastUtils.showShort(ChangePwdActivity.this, "新密码长度不符合要求（6-16位之间）");
                } else if (!et_chain_newpwdtext.equals(et_chain_confirmpwdtext)) {
                    ToastUtils.showShort(ChangePwdActivity.this, "确认密码和新密码不一致");
                } else {
                    loadingDialog.show();
                    // The confirmation text is passed as the new password; at this point it is
                    // equal to the new field because of the preceding check.
                    submitChangePwd(et_chain_oldpwdtext, et_chain_confirmpwdtext);
                }
                break;
        }

    }

    private void submitChangePwd(String old, String confirmpwd) {
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("mobile", SPUtils.getString(ChangePwdActivity.this, "phone_number", ""));
        // Both passwords go into the form only as StringUtils.getMD5Str digests, never as the text
        // the user entered.
        map.put("oldPwd", StringUtils.getMD5Str(old));
        map.put("newPwd", StringUtils.getMD5Str(confirmpwd));
        map.put("token", SPUtils.getString(ChangePwdActivity.this, "chain_token", ""));
        VolleyHttpRequest.String_request(Constant.CHAIN_CHANGE_PWD, map,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        // The dialog is closed before parsing, so it is cleared even when a
                        // JSONException ends the handler with only a stack trace.
                        loadingDialog.close();
                        LogUtils.e("----", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            String message = obj.getString("message");
                            if (code.equals("000000")) {
                                ToastUtils.showShort(ChangePwdActivity.this, message);
                                // The stored login flag and saved password are reset before moving
                                // to the login screen, so the old credentials are not reused.
                                SPUtils.putBoolean(ChangePwdActivity.this, "chain_isLogin", false);
                                SPUtils.putString(ChangePwdActivity.this, "password", "");
                                startActivity(new Intent(ChangePwdActivity.this, ChainLoginActivity.class));
                                finish();
                                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                            } else if (code.equals("000001")) {
                                // Code "000001" gets a fixed wrong-old-password toast instead of
                                // the server message; the fields keep their values for another
                                // try.
                                ToastUtils.showShort(ChangePwdActivity.this, "原密码输入不正确");
                            } else if (code.equals("000101")) {
                                new NotifyExitPop(ChangePwdActivity.this, ll_changepwd_f).createNotifyExitPop();
                            } else {
                                ToastUtils.showShort(ChangePwdActivity.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void reqError(String error) {
                        loadingDialog.close();
                        // On a network failure the fields are left intact so the user can
                        // resubmit.
                        ToastUtils.showShort(ChangePwdActivity.this, "网络连接错误");
                    }
                });
    }

}
