/*
 * Runs a withdrawal screen that moves money from the wallet balance to a bank card. On creation it
 * shows a loading dialog and asks the server for the balance, the withdrawal limits, the
 * explanatory text and the bound card. The response fills the shared fields walletMoney, maxMoney,
 * minMoney and defaultCard, which the submit check later reads. While the user types, a
 * TextWatcher keeps the amount in decimal form and enables the submit button only when the field
 * has text. Submitting checks the amount against the balance and limits, replaces the screen with
 * a password view, and posts the withdrawal once the password is entered.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.OnPasswordInputFinish;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.SoftKeyBoardUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.TranPasswordView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_withdrawals_back;
    private Button btn_submit_withdrawals;
    private TextView tv_withdrawals_card, tv_wallet_balance, tv_withdraw_explain;
    private EditText et_withdrawals_money;
    private RelativeLayout rl_withdrawals_allmoney;
    private LinearLayout ll_select_bankcard, ll_withdrawals_activity;
    private LoadingDialog loadingDialog;
    /**
     * Starts at 0.0, so until the data request succeeds, any amount above zero fails the balance
     * check in onClick.
     */
    private Double walletMoney = 0.0;
    /**
     * These stay null until the server response sets them; while either is null, submit returns
     * silently.
     */
    private Double maxMoney, minMoney;//最高、最低提现金额
    /**
     * Holds 0 when no card id is known; getWithdrawalsData sends 0 as an empty cardId and
     * overwrites this field from the response.
     */
    private int defaultCard;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdrawals;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(WithdrawalsActivity.this);

        String bankName = getIntent().getStringExtra("bankName");
        // The intent's cardId is read only when biaoshi is 1; otherwise defaultCard stays 0 until
        // the server supplies one.
        if (getIntent().getIntExtra("biaoshi", 0) == 1) {//正常传值
            defaultCard = getIntent().getIntExtra("cardId", 0);
        }
        ll_withdrawals_activity = (LinearLayout) findViewById(R.id.ll_withdrawals_activity);
        ll_select_bankcard = (LinearLayout) findViewById(R.id.ll_select_bankcard);
        iv_withdrawals_back = (ImageView) findViewById(R.id.iv_withdrawals_back);
        btn_submit_withdrawals = (Button) findViewById(R.id.btn_submit_withdrawals);
        rl_withdrawals_allmoney = (RelativeLayout) findViewById(R.id.rl_withdrawals_allmoney);
        et_withdrawals_money = (EditText) findViewById(R.id.et_withdrawals_money);
        tv_wallet_balance = (TextView) findViewById(R.id.tv_wallet_balance);
        tv_withdrawals_card = (TextView) findViewById(R.id.tv_withdrawals_card);
        tv_withdraw_explain = (TextView) findViewById(R.id.tv_withdraw_explain);

        //-----------------网络请求数据----
        loadingDialog.show();
        // The request is asynchronous, so the listeners below are attached before any data
        // arrives, and the reqSuccess and reqError callbacks close the dialog.
        getWithdrawalsData();


        iv_withdrawals_back.setOnClickListener(this);
        // The submit button starts with no listener, and the TextWatcher attaches one once the
        // amount field holds text.
        btn_submit_withdrawals.setOnClickListener(null);
        rl_withdrawals_allmoney.setOnClickListener(this);
        ll_select_bankcard.setOnClickListener(this);

        // This label can be overwritten from the server response, but only when biaoshi is not 1.
        tv_withdrawals_card.setText(bankName);

        //----------提交按钮文字监听
        et_withdrawals_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    btn_submit_withdrawals.setOnClickListener(WithdrawalsActivity.this);
                    btn_submit_withdrawals.setClickable(true);
                    btn_submit_withdrawals.setBackgroundResource(R.drawable.orange_login_selector);
                } else {
                    btn_submit_withdrawals.setOnClickListener(null);
                    btn_submit_withdrawals.setClickable(false);
                    btn_submit_withdrawals.setBackgroundResource(R.color.split_textcolor);
                }
                // This check cuts input to DECIMAL_DIGITS places after the point. For "12.345",
                // the point is at index 2 and 6-1-2=3 is greater than 2, so subSequence(0, 5)
                // keeps "12.34". Calling setText runs this watcher again on the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                        et_withdrawals_money.setText(s);
                        et_withdrawals_money.setSelection(s.length());
                    }
                }
                //判断小数点打头的情况
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_withdrawals_money.setText(s);
                    et_withdrawals_money.setSelection(2);
                }

                // A leading zero may only be followed by a point. For "05", the second character
                // is "5", so the field is reset to "0" with the cursor at 1. "0.5" passes
                // unchanged.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_withdrawals_money.setText(s.subSequence(0, 1));
                        et_withdrawals_money.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the button toggle on the final text, after any rewrites made in
                // onTextChanged, so the enabled state matches what the field really holds.
                if (s.length() > 0) {
                    btn_submit_withdrawals.setOnClickListener(WithdrawalsActivity.this);
                    btn_submit_withdrawals.setClickable(true);
                    btn_submit_withdrawals.setBackgroundResource(R.drawable.orange_login_selector);
                } else {
                    btn_submit_withdrawals.setOnClickListener(null);
                    btn_submit_withdrawals.setClickable(false);
                    btn_submit_withdrawals.setBackgroundResource(R.color.split_textcolor);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_withdrawals_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.ll_select_bankcard: //选择银行卡
                // Opens the card list with form_tixian set to 1 and finishes this screen instead
                // of waiting for a result.
                startActivity(new Intent(this, MyBankCardActivity.class).putExtra("form_tixian", 1));
                finish();
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            case R.id.btn_submit_withdrawals: //提交按钮
                SoftKeyBoardUtils.closeKeybord(et_withdrawals_money, WithdrawalsActivity.this);

                final String bankCard = tv_withdrawals_card.getText().toString().trim();
                // If the intent carries a cardId extra, it wins; defaultCard, which may have been
                // set from the server response, is used only when the extra is absent.
                final String cardId = String.valueOf(getIntent().getIntExtra("cardId", defaultCard));
                final String money = et_withdrawals_money.getText().toString().trim();


                // Rejects an empty card label, the placeholder label set when the server reports
                // no card number, and an empty or "0" amount.
                if (bankCard.equals("") || bankCard.equals("未绑定提现银行卡") || money.equals("") || money.equals("0")) {
                    ToastUtils.showShort(WithdrawalsActivity.this, "银行卡或者提现金额不能为空");
                    return;
                }

                // When StringUtils.isDouble returns false, the click ends with no message.
                if (StringUtils.isDouble(money)) {
                    if (Double.valueOf(money) > walletMoney) {
                        ToastUtils.showShort(WithdrawalsActivity.this, "钱包余额不足");
                        return;
                    }
                    if (maxMoney == null || minMoney == null) {
                        return;
                    }
                    // Both limits are exclusive: with minMoney 10 and maxMoney 5000, the amounts
                    // 10 and 5000 are rejected and 10.01 passes.
                    if (Double.valueOf(money) >= maxMoney) {
                        ToastUtils.showShort(WithdrawalsActivity.this, "超出最高提现金额");
                        return;
                    }
                    if (Double.valueOf(money) <= minMoney) {
                        ToastUtils.showShort(WithdrawalsActivity.this, "提现金额必须大于" + minMoney + "元");
                        return;
                    }
                    //弹出输入密码框
                    final TranPasswordView pwdView = new TranPasswordView(this);
                    // The password view replaces the whole layout, so the amount form is no longer
                    // shown. The captured cardId and money are sent when input finishes.
                    setContentView(pwdView);
                    pwdView.setOnFinishInput(new OnPasswordInputFinish() {
                        @Override
                        public void inputFinish() {
                            sendWithDrawals(cardId, money, pwdView.getStrPassword());
                        }
                    });
                }
                break;
            case R.id.rl_withdrawals_allmoney:
                LogUtils.e("walletMoney", walletMoney + "");
                // The balance fills the amount field only when it exceeds 3.0; a balance of
                // exactly 3.0 shows the insufficient-balance toast instead.
                if (walletMoney > 3.0) {
                    et_withdrawals_money.setText("" + walletMoney);
                } else {
                    ToastUtils.showShort(WithdrawalsActivity.this, "余额不足");
                }
                break;
        }
    }

    /**
     * Sets the maximum number of digits the amount field keeps after the decimal point.
     */
    private static final int DECIMAL_DIGITS = 2;

    /**
     * 提现页面数据初始化
     */
    private void getWithdrawalsData() {
        final Map<String, String> map = new ArrayMap<>();
        map.put("token", SPUtils.getString(WithdrawalsActivity.this, "chain_token", ""));
        // A defaultCard of 0 is sent as an empty cardId, and any other value is sent as its
        // decimal string.
        map.put("cardId", String.valueOf(defaultCard).equals("0") ? "" : String.valueOf(defaultCard));
        VolleyHttpRequest.String_request(Constant.CHAIN_WITHDRAWALS_DATA, map,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        LogUtils.e("---", response);
                        LogUtils.e("-绑定的银行卡--", defaultCard + "");
                        loadingDialog.close();
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String code = obj.getString("code");
                            // Only code "000000" fills the fields. Code "000101" opens
                            // NotifyExitPop, and any other code leaves the fields unset, so
                            // maxMoney and minMoney stay null and submit stays blocked.
                            if (code.equals("000000")) {
                                JSONObject obj1 = obj.getJSONObject("data");
                                // An empty cardId string maps back to 0; any other value is parsed
                                // as the integer card id.
                                if (obj1.getString("cardId").equals("")) {//当没有绑定银行卡时，传值为0
                                    defaultCard = 0;
                                } else {
                                    defaultCard = Integer.valueOf(obj1.getString("cardId"));//当绑定了银行卡时，传值为绑定id
                                }

                                walletMoney = obj1.getDouble("balance");
                                String bankName = obj1.getString("bankName");
                                String cardNo = obj1.getString("cardNo");

                                tv_wallet_balance.setText("钱包余额:¥" + String.valueOf(walletMoney));
                                tv_withdraw_explain.setText(obj1.getString("bankOutRemark"));
                                // Both limits are set here and nowhere else, after the balance, so
                                // a later submit can pass the null check.
                                maxMoney = obj1.getDouble("bankOutMaxMoney");
                                minMoney = obj1.getDouble("bankOutMinMoney");

                                // A non-empty card number updates the label only when biaoshi is
                                // 0, which is also the value when the extra is absent. An empty
                                // card number always sets the placeholder that the submit check
                                // rejects.
                                if (!cardNo.equals("")) {
                                    LogUtils.e(",", cardNo);
                                    if (getIntent().getIntExtra("biaoshi", 0) == 0) {
                                        LogUtils.e(",", "没数据，进来了");
                                        tv_withdrawals_card.setText(bankName + "(尾号" + cardNo + ")");
                                        // Longer numbers are cut to their last four characters, so
                                        // a ten-character cardNo shows only its final four;
                                        // numbers of four characters or fewer are shown whole.
                                        if (cardNo.length() > 4) {
                                            tv_withdrawals_card.setText(bankName + "(尾号" + cardNo.substring(cardNo.length() - 4) + ")");
                                        }
                                    }
                                } else {
                                    tv_withdrawals_card.setText("未绑定提现银行卡");
                                }
                            } else if (code.equals("000101")) {
                                new NotifyExitPop(WithdrawalsActivity.this, ll_withdrawals_activity).createNotifyExitPop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        loadingDialog.close();
                        ToastUtils.showShort(WithdrawalsActivity.this, "网络连接错误");
                    }
                });
    }

    /**
     * 请求发送提现数据
     */
    private void sendWithDrawals(String cardId, String money, String pwd) {
        Map<String, String> map = new ArrayMap<>();
        map.put("amount", money);
        map.put("cardId", cardId);
        map.put("tradePassword", pwd);
        map.put("token", SPUtils.getString(this, "chain_token", ""));

        VolleyHttpRequest.String_request(Constant.CHAIN_WITHDRAWALS, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("提现请求", response);
                loadingDialog.close();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        ToastUtils.showShort(WithdrawalsActivity.this, "提现成功");
                        // The result code 1 is set before finish so the launching activity
                        // receives it.
                        setResult(1, new Intent().putExtra("new_name", ""));
                        finish();
                        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(WithdrawalsActivity.this, getWindow().getDecorView()).createNotifyExitPop();
                    } else if (obj.getString("code").equals("000104")) {
                        ToastUtils.showShort(WithdrawalsActivity.this, obj.getString("message"));
                        startActivity(new Intent(WithdrawalsActivity.this, TransactionPwdActivity.class));
                        finish();
                        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    } else {
                        ToastUtils.showShort(WithdrawalsActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed as JSON gives the same toast as a failed
                    // request.
                    ToastUtils.showShort(WithdrawalsActivity.this, "网络连接错误");
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(WithdrawalsActivity.this, "网络连接错误");
            }
        });
    }
}
