/*
 * Collects a card holder name, card number and ID number for a bank passed in through intent
 * extras, checks them, and posts them with the stored chain token and mobile to the bind endpoint.
 * The three typed fields are mirrored in SPUtils: saved when the user leaves to pick a bank in
 * BankCardListActivity, read back in initView, and removed once the bind request gets any
 * response. onClick handles the back, pick-bank and submit taps; the submit path shows a loading
 * dialog that both request callbacks close.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.IDCardUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.CustomImageView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBandCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_addcard_back;
    private EditText et_card_name, et_card_number, et_user_id;
    private RelativeLayout rl_select_bankcard;
    private TextView tv_addcard_button, tv_bank_card;
    private LinearLayout ll_add_band_card;
    private LoadingDialog loadingDialog;
    /**
     * The chosen bank, read from the "name", "photourl" and "bankId" extras in initView;
     * getStringExtra yields null when an extra is absent, a case the submit checks cover for name
     * and bankId.
     */
    String name = "";
    String photo = "";
    String bankId = "";
    private CustomImageView cim_bank_icon;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_band_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {

        name = getIntent().getStringExtra("name");
        photo = getIntent().getStringExtra("photourl");
        bankId = getIntent().getStringExtra("bankId");

        loadingDialog = new LoadingDialog(this);
        ll_add_band_card = (LinearLayout) findViewById(R.id.ll_add_band_card);
        iv_addcard_back = (ImageView) findViewById(R.id.iv_addcard_back);
        et_card_name = (EditText) findViewById(R.id.et_card_name);
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        et_user_id = (EditText) findViewById(R.id.et_user_id);
        rl_select_bankcard = (RelativeLayout) findViewById(R.id.rl_select_bankcard);
        tv_addcard_button = (TextView) findViewById(R.id.tv_addcard_button);
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
        cim_bank_icon = (CustomImageView) findViewById(R.id.cim_bank_icon);
        FunctionUtils.DownLoadImage(photo, cim_bank_icon, R.drawable.item_press_selector);

        // Restores what the user typed before leaving for the bank list; the empty defaults give
        // blank fields on a first visit or after a bind response cleared the keys.
        et_card_name.setText(SPUtils.getString(this, "card_name", ""));
        et_card_number.setText(SPUtils.getString(this, "card_number", ""));
        et_user_id.setText(SPUtils.getString(this, "user_id", ""));

        tv_bank_card.setText(name);
        setListener();
    }

    private void setListener() {
        iv_addcard_back.setOnClickListener(this);
        tv_addcard_button.setOnClickListener(this);
        rl_select_bankcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addcard_back: {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);

            }
            break;
            case R.id.rl_select_bankcard: {
                // The typed fields are saved first because this instance is finished below, so the
                // next AddBandCardActivity shown is a new instance that can only recover them from
                // SPUtils in initView.
                String card_name = et_card_name.getText().toString().trim();
                String card_number = et_card_number.getText().toString().trim();
                String user_id = et_user_id.getText().toString().trim();
                SPUtils.putString(this, "card_name", card_name);
                SPUtils.putString(this, "card_number", card_number);
                SPUtils.putString(this, "user_id", user_id);


                Intent intent = new Intent(this, BankCardListActivity.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

            }
            break;
            case R.id.tv_addcard_button: {
                // Checks run in a fixed order and stop at the first failure with a toast: bank
                // extras null, bank extras empty, holder name empty, card number empty or rejected
                // by FunctionUtils.checkBankCard, then ID number rejected by IDCardUtils.isIDCard.
                String card_name = et_card_name.getText().toString().trim();
                String card_number = et_card_number.getText().toString().trim();
                String user_id = et_user_id.getText().toString().trim();

                LogUtils.e(name + "+" + bankId);
                // The null test has to come before the equals calls below, which would throw on a
                // null name or bankId.
                if (name == null || bankId == null) {
                    ToastUtils.showShort(this, "银行卡不能为空");
                    return;
                }


                if (name.equals("") || bankId.equals("")) {
                    ToastUtils.showShort(this, "请选择银行卡");
                    return;
                }

                if (card_name.equals("")) {
                    ToastUtils.showShort(this, "持卡人姓名不能为空");
                    return;
                }

                if (card_number.equals("") || !FunctionUtils.checkBankCard(card_number)) {
                    ToastUtils.showShort(this, "卡号输入不正确");
                    return;
                }

                if (!IDCardUtils.isIDCard(user_id)) {
                    ToastUtils.showShort(this, "身份证号输入错误");
                    return;
                }

                // The dialog is shown only after every check passes, so a failed check never
                // leaves it open; addBankCard's callbacks close it.
                loadingDialog.show();
                addBankCard(card_name, card_number, user_id);

                break;

            }
            default:
                break;
        }
    }

    /**
     * Here et_card_name, et_card_number and et_user_id are the String parameters, which shadow the
     * EditText fields of the same names.
     */
    private void addBankCard(String et_card_name, String et_card_number, String et_user_id) {

        Map<String, String> map = new ArrayMap<>();
        map.put("name", et_card_name);
        map.put("cardNo", et_card_number);
        map.put("idCard", et_user_id);
        // bankName and bankId come from the intent extras; token and mobile come from SPUtils, as
        // empty strings when never stored.
        map.put("bankName", name);
        map.put("bankId", bankId);
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        map.put("mobile", SPUtils.getString(this, "chain_mobile", ""));

        LogUtils.e("银行名字", name + " " + bankId + " " + SPUtils.getString(this, "chain_mobile", ""));
        VolleyHttpRequest.String_request(Constant.CHAIN_LOCK_BANKCARD, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                LogUtils.e("--", response);
                // The saved form is cleared on any success response, before the body is parsed, so
                // a later visit starts blank even when the server rejected the card.
                SPUtils.remove(AddBandCardActivity.this, "card_name");
                SPUtils.remove(AddBandCardActivity.this, "card_number");
                SPUtils.remove(AddBandCardActivity.this, "user_id");
                try {
                    JSONObject obj = new JSONObject(response);

                    // Code 000000 toasts, returns result code 99 with an Intent naming
                    // MyBankCardActivity and closes; 000101 opens NotifyExitPop on the root
                    // layout; any other code toasts the server's message.
                    if (obj.getString("code").equals("000000")) {
                        ToastUtils.showShort(AddBandCardActivity.this, "添加成功");

                        Intent intent = new Intent(AddBandCardActivity.this, MyBankCardActivity.class);
                        setResult(99, intent);
                        finish();
                        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(AddBandCardActivity.this, ll_add_band_card).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(AddBandCardActivity.this, obj.getString("message"));

                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks a key read above ends here; nothing is
                    // shown and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // A failed request keeps the SPUtils form entries, so the typed values come back
                // on a later visit.
                loadingDialog.close();
                ToastUtils.showShort(AddBandCardActivity.this, "网络连接错误");
            }
        });


    }

}
