/*
 * Lets the user change their password: the old, new and confirm fields are checked, then sent with
 * the stored token to the password-change endpoint. Focus listeners on the old and new fields
 * check length and set whether the submit button is clickable. The click handler checks the
 * confirm field's length and that it matches the new one, then calls submitModifyPwd. On code
 * "000000" the saved-password flag is cleared and LoginActivity opens, "000101" shows an exit
 * popup, and any other code shows the server's message.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面
 */

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{

    private Button btn_modify_submit;
    private EditText et_oldpwd;
    private EditText et_newpwd;
    private EditText et_newspwd;
    private ImageView iv_modifypasswordctivity_back;

    /**
     * Anchor view for the BossNotifyExitPop shown when the server answers "000101".
     */
    private LinearLayout modify_layout;
    private Toolbar toolbar_modifypasswordctivity;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // initView must run before setLIstener, because the listeners are attached to the views it
        // looks up.
        initView();
        setLIstener();

    }

    private void initView() {
        modify_layout = (LinearLayout) findViewById(R.id.modify_layout);
        et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_newspwd = (EditText) findViewById(R.id.et_newspwd);
        iv_modifypasswordctivity_back = (ImageView) findViewById(R.id.iv_modifypasswordctivity_back);
        btn_modify_submit = (Button) findViewById(R.id.btn_modify_submit);
        toolbar_modifypasswordctivity = (Toolbar) findViewById(R.id.toolbar_modifypasswordctivity);
        toolbar_modifypasswordctivity.setTitle("");
        setSupportActionBar(toolbar_modifypasswordctivity);
    }

    private void setLIstener() {
        btn_modify_submit.setOnClickListener(this);
        iv_modifypasswordctivity_back.setOnClickListener(this);
        // Only the old and new fields get focus checks; the confirm field is checked only when
        // submit is pressed.
        et_oldpwd.setOnFocusChangeListener(this);
        et_newpwd.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_modifypasswordctivity_back:
                this.finish();
                overridePendingTransition(R.anim.pre_in_anim,R.anim.pre_out_anim);
                break;
            //提交修改的密码
            case R.id.btn_modify_submit:
                String et_newspwdtext = et_newspwd.getText().toString().trim();
                String et_newpwdtext = et_newpwd.getText().toString().trim();
                // Accepts trimmed lengths 6 through 14: a 6-character value passes (5 < 6), a
                // 15-character one fails (15 < 15 is false).
                if (5< et_newspwdtext.length()&& et_newspwdtext.length()<15){
                    // Only the confirm field's length was tested above, but requiring equality
                    // here holds the new password to the same range.
                    if (et_newpwdtext.equals(et_newspwdtext)){
                        submitModifyPwd();
                    }else {
                        ToastUtils.showShort(this,"确认密码和新密码不一致");
                    }
                }else {
                    ToastUtils.showShort(this,"新密码长度不符合要求（6-15位之间）");
                }
                break;
        }
    }

    //提交修改的密码
    private void submitModifyPwd() {
        // The old password is sent trimmed with no length check here; its length is only checked
        // when its field loses focus.
        String et_oldpwdtext = et_oldpwd.getText().toString().trim();
        String et_newpwdtext = et_newpwd.getText().toString().trim();
        String et_newspwdtext = et_newspwd.getText().toString().trim();
        // Repeats the match check from onClick; if the values differ, nothing is sent and no
        // message is shown.
        if (et_newpwdtext.equals(et_newspwdtext)){
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("oldPwd",et_oldpwdtext);
            map.put("newPwd",et_newspwdtext);
            // Token saved in shared preferences, or an empty string when none is stored.
            map.put("token",SPUtils.getString(this,"token",""));
            VolleyHttpRequest.String_request(Constant.MODIFY_PWD, map, new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    Log.e("----修改密码------",response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            String message = obj.getString("message");
                            if (code.equals("000000")){
                                //清除保存的密码信息
                                ToastUtils.showShort(ModifyPwdActivity.this,message);
                                SPUtils.putBoolean(ModifyPwdActivity.this, "save_password",false);
                                //跳转到登录页面进行登录
                                Intent loginIntent = new Intent(ModifyPwdActivity.this,LoginActivity.class);
                                loginIntent.putExtra("backFrom",0);
                                startActivity(loginIntent);
                                // Finishing here keeps the back button from returning to this form
                                // after the login page opens.
                                ModifyPwdActivity.this.finish();
                                overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);
                            }else if (code.equals("000101")){
                                // No toast in this branch; the popup is the only feedback.
                                new BossNotifyExitPop(ModifyPwdActivity.this,modify_layout).createNotifyExitPop();

                            } else {
                                ToastUtils.showShort(ModifyPwdActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                }

                @Override
                public void reqError(String error) {
                    // The error text from the request is ignored; every failure shows the same
                    // message.
                    ToastUtils.showShort(ModifyPwdActivity.this,"网络连接错误");
                }
            });
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String et_oldpwdtext = et_oldpwd.getText().toString().trim();
        String et_newpwdtext = et_newpwd.getText().toString().trim();
        switch (v.getId()) {
            //输入旧密码失去焦点时进行校验
            case R.id.et_oldpwd:
                 // When focus leaves with a length outside 6 to 14, submit is disabled and
                 // restyled. A valid old length changes nothing here; only the new-field branch
                 // below enables the button again.
                 if (!hasFocus&&(5>=et_oldpwdtext.length()||et_oldpwdtext.length()>=15)){
                     btn_modify_submit.setBackgroundResource(R.drawable.forget_submit_button);
                     btn_modify_submit.setClickable(false);
                     ToastUtils.showShort(this,"旧密码长度不符合要求（6-15位之间）");
                 }
                break;

            //输入新密码失去焦点时进行校验
            case R.id.et_newpwd:
                if (!hasFocus&&(5>= et_newpwdtext.length()||et_newpwdtext.length()>=15)){
                    btn_modify_submit.setBackgroundResource(R.drawable.forget_submit_button);
                    btn_modify_submit.setClickable(false);
                    ToastUtils.showShort(this,"新密码长度不符合要求（6-15位之间）");
                }else if (!hasFocus&&(5< et_newpwdtext.length()&&et_newpwdtext.length()<15)){
                    btn_modify_submit.setBackgroundResource(R.drawable.button_press_selector);
                    btn_modify_submit.setClickable(true);
                }
                break;
        }
    }
}
