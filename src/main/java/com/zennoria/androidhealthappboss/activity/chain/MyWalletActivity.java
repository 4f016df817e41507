/*
 * Shows the wallet balance and leads to the wallet-detail, bank-card, withdrawal and
 * transaction-password screens. initView binds the views, shows the loading dialog and requests
 * the balance through getMyWalletData, then attaches this activity as the shared click listener.
 * The withdrawals row and the trade-password row both query the CHAIN_LOOK_PWD endpoint, but they
 * act differently on its code. checkLockPayPwd can open WithdrawalsActivity, while lockPayPwd
 * opens a set-password or reset-password screen. WithdrawalsActivity is started for result 1, and
 * that result reloads the balance.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.NetUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_mywalletback;
    private TextView tv_mywallet_cross;
    private TextView tv_wallet_money;
    private RelativeLayout rl_mybankcard;
    private RelativeLayout rl_withdrawals;
    private RelativeLayout rl_tradeppwd;
    /**
     * Shown in initView and in the withdrawals click case. getMyWalletData and checkLockPayPwd
     * close it in both callbacks, but lockPayPwd never touches it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Anchor view for NotifyExitPop in every request callback that receives code 000101.
     */
    private LinearLayout ll_mywallet_f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mywallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView () {
        loadingDialog = new LoadingDialog(this);
        ll_mywallet_f = (LinearLayout) findViewById(R.id.ll_mywallet_f);
        iv_mywalletback = (ImageView) findViewById(R.id.iv_mywalletback);
        tv_mywallet_cross = (TextView) findViewById(R.id.tv_mywallet_cross);
        tv_wallet_money = (TextView) findViewById(R.id.tv_wallet_money);
        rl_mybankcard = (RelativeLayout) findViewById(R.id.rl_mybankcard);
        rl_withdrawals = (RelativeLayout) findViewById(R.id.rl_withdrawals);
        rl_tradeppwd = (RelativeLayout) findViewById(R.id.rl_tradeppwd);

        // Shown before getMyWalletData, whose two callbacks close it.
        loadingDialog.show();
        getMyWalletData();
        setListener();
    }

    private void setListener () {
        iv_mywalletback.setOnClickListener(this);
        tv_mywallet_cross.setOnClickListener(this);
        tv_wallet_money.setOnClickListener(this);
        rl_mybankcard.setOnClickListener(this);
        rl_withdrawals.setOnClickListener(this);
        rl_tradeppwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mywalletback:
                this.finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_mywallet_cross:
                // Each navigation case runs only when FunctionUtils.isFastClick() returns false.
                if (!FunctionUtils.isFastClick()) {
                    startActivity(new Intent(MyWalletActivity.this, WalletDetailedActivity.class));
                    overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                }
                break;
            case R.id.rl_mybankcard:
                if (!FunctionUtils.isFastClick()) {
                    startActivity(new Intent(MyWalletActivity.this, MyBankCardActivity.class));
                    overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                }
                break;
            case R.id.rl_withdrawals:
                if (!FunctionUtils.isFastClick()) {
                    // Without a connection, the tap does nothing: no dialog, no toast and no
                    // request. With one, the dialog is shown here because checkLockPayPwd closes
                    // it in both callbacks.
                    if (NetUtils.isConnected(MyWalletActivity.this)) {
                        loadingDialog.show();
                        checkLockPayPwd();
                    }
                }
                break;
            case R.id.rl_tradeppwd:
                if (!FunctionUtils.isFastClick()) {
                    lockPayPwd();
                }
                break;
        }
    }

    /**
     * The stored chain_token is substituted into the CHAIN_MY_WALLET format string, so the token
     * travels in the URL rather than in a parameter map.
     */
    private void getMyWalletData() {
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_MY_WALLET, SPUtils.getString(MyWalletActivity.this, "chain_token", "")), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("钱包",response);
                loadingDialog.close();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        // The dialog is already closed before parsing, so a JSONException leaves
                        // the old balance text in place. The data value is appended after the ¥
                        // sign as it comes, so data 12.5 shows ¥12.5.
                        tv_wallet_money.setText("¥" + obj.get("data"));
                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(MyWalletActivity.this , ll_mywallet_f).createNotifyExitPop();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(MyWalletActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * Routes the trade-password row by the reply code. 000104 opens TransactionPwdActivity, 000000
     * opens ResetTransactionPwdActivity and 000101 opens NotifyExitPop. Any other code toasts the
     * reply's message field. No loading dialog is used, and a failed request only toasts.
     */
    private void lockPayPwd () {
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_LOOK_PWD, SPUtils.getString(MyWalletActivity.this, "chain_token", "")), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("---", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000104")) {
                        startActivity(new Intent(MyWalletActivity.this, TransactionPwdActivity.class));
                        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    } else if (obj.getString("code").equals("000000")) {
                        startActivity(new Intent(MyWalletActivity.this, ResetTransactionPwdActivity.class));
                        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(MyWalletActivity.this , ll_mywallet_f).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(MyWalletActivity.this, obj.getString("message"));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(MyWalletActivity.this, "网络连接错误");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, used for WithdrawalsActivity, refreshes the balance. The result
        // code is ignored, so the balance reloads however that screen closed.
        if (requestCode == 1) {
            getMyWalletData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the same endpoint and token as lockPayPwd, with two differences. Code 000000 opens
     * WithdrawalsActivity for result 1 instead of the reset screen. Code 000104 shows a toast
     * before opening TransactionPwdActivity. The dialog opened in onClick is closed before
     * parsing, so a parse failure still dismisses it.
     */
    private void checkLockPayPwd() {
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_LOOK_PWD, SPUtils.getString(MyWalletActivity.this, "chain_token", "")), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("---",response);
                loadingDialog.close();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000104")) {
                        ToastUtils.showShort(MyWalletActivity.this, "请设置交易密码");
                        startActivity(new Intent(MyWalletActivity.this, TransactionPwdActivity.class));
                        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    } else if (obj.getString("code").equals("000000")) {
                        startActivityForResult(new Intent(MyWalletActivity.this, WithdrawalsActivity.class), 1);
                        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(MyWalletActivity.this , ll_mywallet_f).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(MyWalletActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(MyWalletActivity.this, "网络连接错误");
            }
        });
    }
}
