/*
 * Lets a user change a six-character transaction password in two server round trips. Each time the
 * trimmed old-password text reaches six characters, verificationOldPwd sends it to the server.
 * Only a success reply for the text still in that field wires the submit button to onClick, and
 * any other edit disables the button again. onClick checks that the new and confirmation fields
 * match and are six characters long, then calls submitChangePwd. Both requests send the
 * "chain_token" stored in SPUtils, and a "000101" reply to either opens NotifyExitPop anchored on
 * the root layout.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：设置交易密码页面
 */
public class ResetTransactionPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root layout, used here only as the anchor view for NotifyExitPop.
     */
    private LinearLayout ll_resettranpwd_f;
    private ImageView iv_reset_transactionpwd_back;
    private TextView tv_reset_transactionpwd_submit, tv_forget_transpwd;
    private TextView et_reset_transactionoldpwd, et_reset_transactionpwd, et_reset_transactionnewpwd;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_reset_transaction_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        ll_resettranpwd_f = (LinearLayout) findViewById(R.id.ll_resettranpwd_f);
        iv_reset_transactionpwd_back = (ImageView) findViewById(R.id.iv_reset_transactionpwd_back);//回退键
        et_reset_transactionoldpwd = (EditText) findViewById(R.id.et_reset_transactionoldpwd);//旧密码
        et_reset_transactionpwd = (EditText) findViewById(R.id.et_reset_transactionpwd);//新密码
        et_reset_transactionnewpwd = (EditText) findViewById(R.id.et_reset_transactionnewpwd);//确认密码
        tv_reset_transactionpwd_submit = (TextView) findViewById(R.id.tv_reset_transactionpwd_submit);//提交设置密码
        tv_forget_transpwd = (TextView) findViewById(R.id.tv_forget_transpwd);//忘记交易密码

        setListener();
    }

    private void setListener() {
        iv_reset_transactionpwd_back.setOnClickListener(this);
        // The submit button starts with no listener, so tapping it does nothing until
        // verificationOldPwd accepts the old password.
        tv_reset_transactionpwd_submit.setOnClickListener(null);
        tv_forget_transpwd.setOnClickListener(this);

        // Only the old-password field is watched; edits to the new or confirmation fields never
        // change the button state.
        et_reset_transactionoldpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so surrounding spaces do not count toward the six: "12345 " becomes
                // "12345", length 5, and takes the else branch.
                String et_chain_oldpwdtext = et_reset_transactionoldpwd.getText().toString().trim();
                if (et_chain_oldpwdtext.length() == 6) {
                    // The button is disabled before the request, so a button enabled for an
                    // earlier old password cannot be used while the new text is being checked.
                    tv_reset_transactionpwd_submit.setOnClickListener(null);
                    tv_reset_transactionpwd_submit.setClickable(false);
                    tv_reset_transactionpwd_submit.setBackgroundResource(R.drawable.button_noclick_selector);
                    //请求旧交易密码是否正确的接口
                    verificationOldPwd(et_chain_oldpwdtext);
                } else {
                    // Any other length, for example deleting one character from a verified
                    // six-character entry, removes the listener and greys the button out.
                    tv_reset_transactionpwd_submit.setOnClickListener(null);
                    tv_reset_transactionpwd_submit.setClickable(false);
                    tv_reset_transactionpwd_submit.setBackgroundResource(R.drawable.button_noclick_selector);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_transactionpwd_submit:
                //立即提交，修改交易密码
                final String et_chain_newpwdtext = et_reset_transactionpwd.getText().toString().trim();
                final String et_chain_confirmpwdtext = et_reset_transactionnewpwd.getText().toString().trim();
                // Only the trimmed new password's length is tested, not its characters. The
                // confirmation must equal it, so it inherits the same length: "123456"/"123456"
                // submits, while "123456"/"123465" shows the mismatch toast.
                if (et_chain_newpwdtext.length() == 6) {
                    if (et_chain_newpwdtext.equals(et_chain_confirmpwdtext)) {
                        //提交修改密码
                        submitChangePwd(et_chain_confirmpwdtext);
                    } else {
                        ToastUtils.showShort(this, "确认密码和新密码不一致");
                    }
                } else {
                    ToastUtils.showShort(this, "新交易密码长度不符合要求（6位纯数字）");
                }
                break;
            // Back closes this screen with the reverse transition animation.
            case R.id.iv_reset_transactionpwd_back:
                //返回到设置页面
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            // Opens the forgot-password screen without finishing this one, so it stays in the back
            // stack.
            case R.id.tv_forget_transpwd:
                //进入到忘记密码界面
                startActivity(new Intent(this, ForgetTransactionActivity.class));
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;

        }
    }

    //提交修改交易密码
    private void submitChangePwd(String confirmpwd) {
        // Posts the confirmed new password together with the stored token; the outcome arrives
        // later in the VolleyHandler callbacks.
        Map<String, String> map = new ArrayMap<>();
        map.put("password", confirmpwd);
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        VolleyHttpRequest.String_request(Constant.CHAIN_SETTING_NEWTRA_PWD, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("----", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException if "code" or "message" is missing, and the
                    // catch only prints the trace, so the user sees no toast in that case.
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    //判断交易密码是否设置成功
                    if (code.equals("000000")) {
                        ToastUtils.showShort(ResetTransactionPwdActivity.this, "交易密码修改成功");
                        ResetTransactionPwdActivity.this.finish();
                        ResetTransactionPwdActivity.this.overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    } else if (obj.getString("code").equals("000101")) {
                        //当前用户已经在其他设备上使用，请重新登录
                        new NotifyExitPop(ResetTransactionPwdActivity.this, ll_resettranpwd_f).createNotifyExitPop();
                    } else {
                        // Any other code shows the server's own message text and leaves the form
                        // open.
                        ToastUtils.showShort(ResetTransactionPwdActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // A network failure leaves the form and the enabled button as they are, so the
                // user can tap submit again.
                ToastUtils.showShort(ResetTransactionPwdActivity.this, "网络错误，提交失败");
            }
        });
    }

    //验证旧交易密码是否正确
    private void verificationOldPwd(final String oldpwd) {
        // Sends the token and the candidate old password; the reply alone decides whether the
        // submit button becomes usable.
        Map<String, String> map = new ArrayMap<>();
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        map.put("password", oldpwd);
        VolleyHttpRequest.String_request(Constant.CHAIN_VFT_OLDPWD, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("--", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // The second condition drops a late success reply once the field has changed.
                    // For example, a reply for "123456" that arrives after the text became
                    // "123457" leaves the button disabled.
                    if (obj.getString("code").equals("000000")
                            && oldpwd.equals(et_reset_transactionoldpwd.getText().toString().trim())) {
                        //允许点击提交按钮
                        tv_reset_transactionpwd_submit.setOnClickListener(ResetTransactionPwdActivity.this);
                        tv_reset_transactionpwd_submit.setClickable(true);
                        tv_reset_transactionpwd_submit.setBackgroundResource(R.drawable.orange_login_selector);
                    } else if (obj.getString("code").equals("000101")) {
                        //当前用户已经在其他设备上使用，请重新登录
                        new NotifyExitPop(ResetTransactionPwdActivity.this, ll_resettranpwd_f).createNotifyExitPop();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the button stays disabled until the old password is edited
            // back to six characters and a new check succeeds.
            @Override
            public void reqError(String error) {
            }
        });
    }
}
