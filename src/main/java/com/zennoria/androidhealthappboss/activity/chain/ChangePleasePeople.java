/*
 * Lets the user replace their referrer by submitting an invitation code, typed by hand or filled
 * in from a QR scan. Clicks are routed through onClick. The scan icon checks camera access and
 * launches MipcaActivityCapture for a result, and onActivityResult writes the last six characters
 * of that result into the code field. The check button validates the field, shows the loading
 * dialog and calls submitInvitationRequest, which posts the code with the stored chain_token. The
 * JSON reply's code then decides whether to return to MainStartActivity, show NotifyExitPop, or
 * toast the server message.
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
import com.zennoria.androidhealthappboss.activity.codexing.qr_codescan.MipcaActivityCapture;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换推荐人
 */
public class ChangePleasePeople extends BaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult so that only the scanner's result fills the invitation field.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private ImageView iv_checkpeople_back;
    private EditText et_invitation_code;
    private TextView tv_invitation_check;
    private ImageView iv_saoyisao;
    /**
     * Shown just before submitInvitationRequest runs; both reqSuccess and reqError close it, so it
     * never outlives a request.
     */
    private LoadingDialog loadingDialog;
    private ImageView mImageView;
    private TextView mTextView;
    /**
     * Root layout, used only as the anchor view for NotifyExitPop.
     */
    private LinearLayout ll_change_please_f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_please_people;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ll_change_please_f = (LinearLayout) findViewById(R.id.ll_change_please_f);
        iv_checkpeople_back = (ImageView) findViewById(R.id.iv_checkpeople_back);
        et_invitation_code = (EditText) findViewById(R.id.et_invitation_code);

        tv_invitation_check = (TextView) findViewById(R.id.tv_invitation_check);
        iv_saoyisao = (ImageView) findViewById(R.id.iv_saoyisao);
        loadingDialog = new LoadingDialog(this);

        setListener();
    }

    private void setListener() {
        iv_checkpeople_back.setOnClickListener(this);
        tv_invitation_check.setOnClickListener(this);
        iv_saoyisao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_checkpeople_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.iv_saoyisao:
                //扫一扫
                Boolean isuser = FunctionUtils.isCameraCanUse();
                if (!isuser) {
                    ToastUtils.showShort(this, "摄像头权限已关闭, 请手动打开");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ChangePleasePeople.this, MipcaActivityCapture.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                    overridePendingTransition(R.anim.next_in_anim, R.anim.pre_out_anim);
                }

                break;
            case R.id.tv_invitation_check:
                // Trimming makes whitespace-only input count as empty, so it gets the toast
                // instead of a request.
                String invitation = et_invitation_code.getText().toString().trim();
                if (!invitation.equals("")) {
                    loadingDialog.show();
                    submitInvitationRequest(invitation);
                } else {
                    ToastUtils.showShort(this, "验证码输入不能为空");
                }
                break;
        }

    }

    private void submitInvitationRequest(String invitation) {
        // The token comes from SPUtils under "chain_token" and defaults to an empty string when
        // nothing is stored.
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        map.put("inviteCode", invitation);
        VolleyHttpRequest.String_request(Constant.CHAIN_UPDATAE_USERCODE, map,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        LogUtils.e("---", response);
                        // The dialog is closed before parsing, so a malformed reply still clears
                        // it; a JSONException then only prints a stack trace and shows no toast.
                        loadingDialog.close();

                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("code").equals("000000")) {
                                ToastUtils.showShort(ChangePleasePeople.this, "更换成功");

                                // The extra key "fragmeng_from" is spelled as it stands and must
                                // match whatever MainStartActivity reads; the value 4 is passed
                                // unchanged.
                                startActivity(new Intent(ChangePleasePeople.this, MainStartActivity.class)
                                        .putExtra("fragmeng_from", 4));
                                finish();
                                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                            } else if (object.getString("code").equals("000101")) {
                                // For code "000101" a popup anchored on the root layout is shown
                                // instead of a toast, and the screen stays open.
                                new NotifyExitPop(ChangePleasePeople.this, ll_change_please_f).createNotifyExitPop();
                            } else {
                                ToastUtils.showShort(ChangePleasePeople.this, object.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void reqError(String error) {
                        loadingDialog.close();
                        ToastUtils.showShort(ChangePleasePeople.this, "网络连接错误，提交失败");
                    }
                });
    }

    //扫一扫回传参数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // Any result other than RESULT_OK, such as a cancelled scan, leaves the field
                // untouched.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String url = bundle.getString("result");
                    if (url != null) {
                        // Only the trailing six characters are kept. A result "abcd123456" (length
                        // 10) fills "123456", while a result of six characters or fewer is
                        // rejected as invalid.
                        if (url.length() > 6) {
                            ToastUtils.showShort(ChangePleasePeople.this, "二维码返回结果");
                            et_invitation_code.setText(url.substring(url.length() - 6, url.length()));
                        } else {
                            ToastUtils.showShort(ChangePleasePeople.this, "无效的地址");
                        }
                    } else {
                        ToastUtils.showShort(ChangePleasePeople.this, "无效的地址");
                    }
                }
                break;
        }
    }
}
