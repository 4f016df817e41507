/*
 * Shows which invite code the signed-in chain user is bound to and lets them go on to change it.
 * onCreate binds the two views and then fires one request whose URL is built from the stored
 * chain_token. The async callback writes the result into tv_invitationed, so the views must be
 * bound before getParentData runs. Back closes the screen with the reverse transition, and the
 * submit button opens ChangePleasePeople on top of this screen.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请人Activity
 */
public class ChainCheckPleaseUser extends BaseActivity {

    private TextView tv_invitationed;
    private LinearLayout ll_checkplease;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_check_please_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        tv_invitationed = (TextView) findViewById(R.id.tv_invitationed);
        ll_checkplease = (LinearLayout) findViewById(R.id.ll_checkplease);
        // Both views are looked up before this call, because its callback writes to
        // tv_invitationed and hands ll_checkplease to the popup.
        getParentData();
        findViewById(R.id.iv_checkuser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
        findViewById(R.id.tv_reset_transactionpwd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChainCheckPleaseUser.this, ChangePleasePeople.class));
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
            }
        });
    }

    private void getParentData() {
        // The stored chain_token, or an empty string if none was saved, is put into the
        // CHAIN_GET_PARENTDATA format string, so the token travels in the URL and not in a body
        // map. No loading dialog is shown for this request.
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_GET_PARENTDATA, SPUtils.getString(this, "chain_token", "")), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("--", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code 000000 reads data.inviteCode into the label. Code 000101 opens
                    // NotifyExitPop anchored on ll_checkplease, and any other code toasts the
                    // server message.
                    if (object.getString("code").equals("000000")) {
                        JSONObject object1 = object.getJSONObject("data");
                        tv_invitationed.setText("您已经绑定邀请码：" + object1.getString("inviteCode"));
                    } else if (object.getString("code").equals("000101")) {
                        new NotifyExitPop(ChainCheckPleaseUser.this, ll_checkplease).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(ChainCheckPleaseUser.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(ChainCheckPleaseUser.this, "数据解析错误");
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(ChainCheckPleaseUser.this, "网络连接错误");
            }
        });
    }
}
