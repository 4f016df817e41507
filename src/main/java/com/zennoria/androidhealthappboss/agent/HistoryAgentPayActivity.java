/*
 * Loads one agent payment order and lets the user pay it by wallet, WeChat, Alipay or UnionPay.
 * initView reads payId and starts getPayVipData. That request fills payMoney, proxyLevel and
 * sellerAccountId and picks the default channel. Row clicks record the chosen channel in
 * selectView through setcheckIcon. The pay button then branches on selectView: the wallet path
 * checks the password and calls sendWithDrawals, and the WeChat path calls sendWXRequest. The
 * Alipay path (getpayinfo) reports through mHandler, and the UnionPay path runs run() on a worker
 * thread and reports through mHandler2 and onActivityResult. Every payment request reads the order
 * fields that getPayVipData fills, so they hold their defaults until that response is parsed.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.TransactionPwdActivity;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.OnPasswordInputFinish;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.PayResult;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.TranPasswordView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史缴费
 */
public class HistoryAgentPayActivity extends BaseActivity implements View.OnClickListener, Runnable {
    /**
     * WeChat API handle, created and registered in onCreate and used only by sendWXRequest to hand
     * the PayReq to the WeChat client.
     */
    private IWXAPI api;
    private LinearLayout ll_pay_agent;
    private ImageView iv_payagent_back, iv_check_icon, iv_wxcheck_icon, iv_zfbcheck_icon, iv_ylcheck_icon;
    private TextView tv_year_money, tv_money_balanch, tv_money_pay, tv_vip_recharge, tv_money_message,
            tv_agentpay_money;
    /**
     * Comes from the "payId" intent extra and defaults to "0" when absent. It goes into the detail
     * URL and is sent as proxyBusinessId in every payment request.
     */
    private String payId;
    private RelativeLayout rl_wallet, rl_weixin, rl_zhifubao, rl_yinlian;
    private LoadingDialog loadingDialog;
    /**
     * Chosen channel: 0 wallet, 1 WeChat, 2 Alipay, 3 UnionPay. The wallet click sets 4 when the
     * balance is zero, and 4 matches no case in the pay switch, so the pay button then does
     * nothing.
     */
    private int selectView;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * sellerAccountId, proxyLevel and payMoney are filled by getPayVipData and read by the payment
     * requests; until then they stay 0.
     */
    private int sellerAccountId;
    private String isVipPay = "";
    private int proxyLevel;
    private double payMoney;
    private String canBuy = "";

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * Alipay result posted from the pay thread is shown on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay. PayResult splits it, and
                    // only resultStatus decides which toast appears.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(HistoryAgentPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果确认中，
                        // 有可能已经支付成功，但是系统繁忙，服务器暂时未返回真实的支付结果
                        // 最终交易是否成功，以服务端异步通知为准（小概率状态）
                        Toast.makeText(HistoryAgentPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(HistoryAgentPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows msg.obj joined to the label text for SDK_CHECK_FLAG messages.
                    Toast.makeText(HistoryAgentPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Order string from the server's androidData field. getpayinfo writes it on the main thread
     * before starting the pay thread that reads it.
     */
    private String payInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_history_agent_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API is created and registered with the same app id before any PayReq can be
        // sent from sendWXRequest.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        initView();
    }

    private void initView() {
        // A missing extra becomes "0", so the empty check in getPayVipData only stops an extra
        // that was passed as an empty string.
        payId = getIntent().getStringExtra("payId");
        if (payId == null) {
            payId = "0";
        }
        loadingDialog = new LoadingDialog(this);
        ll_pay_agent = (LinearLayout) findViewById(R.id.ll_pay_agent);
        iv_payagent_back = (ImageView) findViewById(R.id.iv_payagent_back);
        tv_year_money = (TextView) findViewById(R.id.tv_year_money);
        tv_money_balanch = (TextView) findViewById(R.id.tv_money_balanch);
        rl_wallet = (RelativeLayout) findViewById(R.id.rl_wallet);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        rl_yinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
        iv_check_icon = (ImageView) findViewById(R.id.iv_check_icon);
        iv_wxcheck_icon = (ImageView) findViewById(R.id.iv_wxcheck_icon);
        iv_zfbcheck_icon = (ImageView) findViewById(R.id.iv_zfbcheck_icon);
        iv_ylcheck_icon = (ImageView) findViewById(R.id.iv_ylcheck_icon);
        tv_vip_recharge = (TextView) findViewById(R.id.tv_vip_recharge);
        tv_money_pay = (TextView) findViewById(R.id.tv_money_pay);
        tv_agentpay_money = (TextView) findViewById(R.id.tv_agentpay_money);
        tv_money_message = (TextView) findViewById(R.id.tv_money_message);
        // The dialog is shown before the request starts; both the success and the error callbacks
        // of getPayVipData close it.
        loadingDialog.show();
        getPayVipData();
        // If the later response has isFull "0", getPayVipData removes the wallet listener that is
        // attached here.
        setListener();

    }

    private void setListener() {
        iv_payagent_back.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
        rl_yinlian.setOnClickListener(this);
        tv_vip_recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wallet:
                // getPayVipData writes the balance as "(¥" + double + ")", so a balance of 0 shows
                // exactly "(¥0.0)". In that case the wallet row loses its listener, every icon
                // turns gray, and selectView becomes 4.
                if (tv_money_balanch.getText().toString().trim().equals("(¥0.0)")) {
                    rl_wallet.setOnClickListener(null);
                    setcheckIcon(4);
                    break;
                }
                // setcheckIcon grays all four icons first, so the checked icon has to be set after
                // it, as each branch here does.
                setcheckIcon(0);
                iv_check_icon.setBackgroundResource(R.mipmap.pay_check_icon);
                break;
            case R.id.rl_weixin:
                setcheckIcon(1);
                iv_wxcheck_icon.setBackgroundResource(R.mipmap.pay_check_icon);
                break;
            case R.id.rl_zhifubao:
                setcheckIcon(2);
                iv_zfbcheck_icon.setBackgroundResource(R.mipmap.pay_check_icon);
                break;
            case R.id.rl_yinlian:
                setcheckIcon(3);
                iv_ylcheck_icon.setBackgroundResource(R.mipmap.pay_check_icon);
                break;
            case R.id.tv_vip_recharge:
                // Dispatches on the last channel chosen. Before any row is clicked selectView is
                // 0, or 1 if getPayVipData preselected WeChat.
                switch (selectView) {
                    case 0://钱包支付
                        lockPayPwd();
                        break;
                    case 1://微信支付
                        // WeChat and UnionPay use a ProgressDialog kept in mHandler-independent
                        // field mLoadingDialog. It is dismissed in the sendWXRequest callbacks or
                        // in mHandler2, and a touch outside it also cancels it.
                        mLoadingDialog = ProgressDialog.show(this, "提示信息", "正在努力的加载中,请稍候...", true);
                        mLoadingDialog.setCanceledOnTouchOutside(true);
                        sendWXRequest();
                        break;
                    case 2://支付宝支付
                        getpayinfo();
                        break;
                    case 3://银联支付
                        mLoadingDialog = ProgressDialog.show(this, "提示信息", "正在努力的加载中,请稍候...", true);
                        mLoadingDialog.setCanceledOnTouchOutside(true);
                        // Starts this activity's run() on a new thread so the UnionPay order
                        // request leaves the UI thread.
                        new Thread(this).start();
                        break;
                }
                break;
            case R.id.iv_payagent_back://返回按钮
                finish();
                // Uses the backward transition animations when leaving.
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
        }
    }

    private void getPayVipData() {
        // An empty payId closes the loading dialog, shows a network error toast and sends no
        // request.
        if (payId.equals("") || payId == null) {
            loadingDialog.close();
            ToastUtils.showShort(this, "网络连接错误");
            return;
        }

        // The URL template is filled with the stored "chain_token" value (empty if none) and
        // payId, in that order.
        String url = String.format(Constant.CHAIN_PAY_AGENT_MESSAGE, SPUtils.getString(HistoryAgentPayActivity.this, "chain_token", ""), payId);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String resp) {
                loadingDialog.close();
                LogUtils.e("-得到支付数据-", resp);
                try {
                    JSONObject obj = new JSONObject(resp);
                    // "000000" fills the screen, "000101" opens the exit popup anchored on
                    // ll_pay_agent, and any other code shows a generic error. A JSONException is
                    // only printed, so the fields read so far keep their values and the rest keep
                    // their defaults.
                    if (obj.getString("code").equals("000000")) {
                        JSONObject obj2 = obj.getJSONObject("data");
                        // Example: a balAmount of 0 shows "(¥0.0)" and 12.5 shows "(¥12.5)". This
                        // text is what the wallet click compares against.
                        tv_money_balanch.setText("(¥" + obj2.getDouble("balAmount") + ")");

                        // Shows the quota count and unit price, e.g. nums 5 and unitPrice "20"
                        // give "5个激活名额  20元/个".
                        tv_money_message.setText(obj2.getInt("nums") + "个激活名额  " + obj2.getString("unitPrice") + "元/个");
                        canBuy = obj2.getString("canBuy");
                        proxyLevel = obj2.getInt("level");
                        LogUtils.e("获取到的支付金额", obj2.getDouble("amount") + "");
                        // US symbols force '.' as the decimal separator whatever the device
                        // locale, so parseDouble can read the formatted text back. Example: 99.999
                        // formats to "100.00" and becomes 100.0, while 19.9 becomes "19.90" and
                        // then 19.9.
                        DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
                        payMoney = Double.parseDouble(df.format(obj2.getDouble("amount")));
                        LogUtils.e("获取到的支付金额", payMoney + "");
                        sellerAccountId = obj2.getInt("sellerId");
                        //设置支付金额
                        tv_agentpay_money.setText(payMoney + "");
                        // With isFull "0" the wallet row is disabled and WeChat is preselected
                        // (selectView 1, its icon checked). Otherwise the wallet is the default,
                        // but no icon is marked checked.
                        if (obj2.getString("isFull").equals("0")) {
                            rl_wallet.setOnClickListener(null);
                            iv_check_icon.setBackgroundResource(R.drawable.gray_ring_shape);
                            setcheckIcon(1);
                            iv_wxcheck_icon.setBackgroundResource(R.mipmap.pay_check_icon);
                        } else {
                            selectView = 0;
                        }

                    } else if (obj.getString("code").equals("000101")) {
                        //设备号验证
                        new NotifyExitPop(HistoryAgentPayActivity.this, ll_pay_agent).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(HistoryAgentPayActivity.this, "网络连接错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(HistoryAgentPayActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * Records the choice and grays every icon. Each caller is responsible for marking the chosen
     * icon afterwards.
     */
    private void setcheckIcon(int id) {
        selectView = id;
        iv_check_icon.setBackgroundResource(R.drawable.gray_ring_shape);
        iv_wxcheck_icon.setBackgroundResource(R.drawable.gray_ring_shape);
        iv_zfbcheck_icon.setBackgroundResource(R.drawable.gray_ring_shape);
        iv_ylcheck_icon.setBackgroundResource(R.drawable.gray_ring_shape);
    }

    //支付宝
    private void getpayinfo() {
        // Form fields for the Alipay route. Example: payMoney 19.9 is sent as amount "19.9", and
        // payType "11" is the value this route sends.
        Map<String, String> map = new ArrayMap<>();
        map.put("payType", "11");
        map.put("amount", payMoney + "");
        map.put("proxyBusinessId", payId);
        map.put("proxyLevel", proxyLevel + "");
        map.put("sellerAccountId", sellerAccountId + "");
        map.put("deviceNo", StringUtils.getDeviceInfo());
        map.put("token", SPUtils.getString(this, "chain_token", ""));

        // Wallet, WeChat and Alipay all post to CHAIN_OPEN_AGENT_PAY and differ only in payType
        // and in a few fields.
        VolleyHttpRequest.String_request(Constant.CHAIN_OPEN_AGENT_PAY, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String resp) {
                Log.e("------支付宝代理开通---pay", resp);
                try {
                    JSONObject obj = new JSONObject(resp);
                    String code = obj.getString("code");
                    // message is read before the code check so that it can be toasted on failure.
                    // If the field is missing, getString throws, and the catch skips every branch.
                    String baoMessage = obj.getString("message");
                    if (code.equals("000000")) {
                        String data = obj.getJSONObject("data").getString("androidData");
                        payInfo = data;
                        // An empty androidData starts no payment and shows nothing to the user.
                        if (!TextUtils.isEmpty(payInfo)) {
                            final Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // PayTask.pay blocks until the Alipay flow finishes. Its
                                    // result string is wrapped with SDK_PAY_FLAG and posted to
                                    // mHandler for the toast.
                                    PayTask alipay = new PayTask(HistoryAgentPayActivity.this);
                                    String result = alipay.pay(payInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    } else if (obj.getString("code").equals("000101")) {
                        //设备号验证
                        new NotifyExitPop(HistoryAgentPayActivity.this, ll_pay_agent).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(HistoryAgentPayActivity.this, baoMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                Toast.makeText(HistoryAgentPayActivity.this, "请求服务器失败,请稍后尝试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void run() {
        // Runs on the worker thread started from the pay button. It passes the order fields, the
        // ProgressDialog and mHandler2 to FunctionUtils.getAgentTN; mHandler2 reads msg.obj as the
        // transaction number that comes back.
        FunctionUtils.getAgentTN(mLoadingDialog, this, mHandler2, ll_pay_agent, payMoney, proxyLevel, sellerAccountId, payId);
    }

    private ProgressDialog mLoadingDialog = null;
    /**
     * Mode string passed unchanged to FunctionUtils.doStartUnionPayPlugin together with the
     * transaction number.
     */
    private final String mMode = "01";

    /**
     * Runs on the main thread, where the field is built. It closes the progress dialog before
     * reporting either outcome, and returning false lets the Handler's own handleMessage run after
     * it.
     */
    private Handler mHandler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // A null or empty transaction number means the order request failed, so only an error
            // alert is shown and no plugin starts.
            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryAgentPayActivity.this);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                String tn = (String) msg.obj;
                // The plugin's outcome comes back through onActivityResult as the "pay_result"
                // extra.
                FunctionUtils.doStartUnionPayPlugin(HistoryAgentPayActivity.this, tn, mMode);
                LogUtils.e("tn号" + tn);
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the UnionPay plugin result. Null data returns silently. "success", "fail" and
        // "cancel" are matched ignoring case, and any other value leaves msg empty, so the dialog
        // has a blank message.
        LogUtils.e("i银联支付返回");
        if (data == null) {
            return;
        }
        String msg = "";
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "取消支付";
        }
        // A final copy so that the anonymous button listener below can read the message.
        final String dd = msg;
        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryAgentPayActivity.this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only a success result leaves this screen: it opens MainStartActivity with
                // myfragment 1 and finishes. The other results just close the dialog.
                if (dd.contains("支付成功")) {
                    Intent intent = new Intent(HistoryAgentPayActivity.this, MainStartActivity.class);
                    intent.putExtra("myfragment", 1);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                }
                if (dd.contains("取消支付")) {

                }

            }

        });
        builder.create().show();
    }

    /**
     * WeChat route: payType "13", with sellerAccountId sent as the literal "0" and not the value
     * loaded from the order.
     */
    private void sendWXRequest() {
        Map<String, String> map = new ArrayMap<>();
        map.put("payType", "13");
        map.put("amount", payMoney + "");
        map.put("proxyBusinessId", payId);
        map.put("proxyLevel", proxyLevel + "");
        map.put("sellerAccountId", "0");
        map.put("deviceNo", StringUtils.getDeviceInfo());
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        Log.e("----支付金额---pay",payMoney+"");
        VolleyHttpRequest.String_request(Constant.CHAIN_OPEN_AGENT_PAY, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String resp) {
                Log.e("-微信快捷支付-", resp);
                // The progress dialog from the pay button is dismissed before the response is
                // parsed, so parse errors do not leave it showing.
                mLoadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(resp);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("000000")) {
                        JSONObject data = object.getJSONObject("data");
                        // Every PayReq field except extData is copied from the server's data
                        // object. api.sendReq hands the request to the WeChat client, and this
                        // class does not receive the payment result.
                        PayReq req = new PayReq();
                        req.appId = data.getString("appid");
                        req.partnerId = data.getString("partnerid");
                        req.prepayId = data.getString("prepayid");
                        req.nonceStr = data.getString("noncestr");
                        req.timeStamp = data.getString("timestamp");
                        req.packageValue = data.getString("package");
                        req.sign = data.getString("sign");
                        req.extData = "app data";
                        api.sendReq(req);
                        // The "weixin_code" preference is written only after a successful order
                        // response and sendReq.
                        SPUtils.putString(HistoryAgentPayActivity.this, "weixin_code", "kuaijie");
                    } else if (code.equals("000101")) {
                        //设备号验证
                        new NotifyExitPop(HistoryAgentPayActivity.this, ll_pay_agent).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(HistoryAgentPayActivity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                mLoadingDialog.dismiss();
                ToastUtils.showShort(HistoryAgentPayActivity.this, "交易失败,请稍后尝试");
            }
        });
    }

    //钱包支付
    private String passWord = "";

    /**
     * Wallet route: payType "09" plus the password typed into TranPasswordView. It runs only after
     * lockPayPwd confirmed a transaction password exists.
     */
    private void sendWithDrawals() {
        Map<String, String> map = new ArrayMap<>();
        map.put("payType", "09");
        map.put("password", passWord);
        map.put("amount", payMoney + "");
        map.put("proxyBusinessId", payId);
        map.put("proxyLevel", proxyLevel + "");
        map.put("sellerAccountId", sellerAccountId + "");
        map.put("deviceNo", StringUtils.getDeviceInfo());
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        Log.e("----支付金额---pay",payMoney+"");
        VolleyHttpRequest.String_request(Constant.CHAIN_OPEN_AGENT_PAY, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String resp) {
                Log.e("----钱包---pay", resp);
                // Closes the loading dialog that inputFinish showed just before this request.
                loadingDialog.close();
                try {
                    JSONObject obj = new JSONObject(resp);
                    // Both success and a server error finish the screen and toast the server
                    // message; only "000101" keeps it open to show the exit popup.
                    if (obj.getString("code").equals("000000")) {
                        HistoryAgentPayActivity.this.finish();
                        ToastUtils.showShort(HistoryAgentPayActivity.this, obj.getString("message"));
                    } else if (obj.getString("code").equals("000101")) {
                        //设备号验证
                        new NotifyExitPop(HistoryAgentPayActivity.this, getWindow().getDecorView()).createNotifyExitPop();
                    } else {
                        HistoryAgentPayActivity.this.finish();
                        ToastUtils.showShort(HistoryAgentPayActivity.this, obj.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(HistoryAgentPayActivity.this, "交易失败,请稍后尝试");
            }
        });
    }

    /**
     * Checks whether a transaction password is set. "000104" prompts and opens
     * TransactionPwdActivity, "000000" shows the password pad, and any other code toasts the
     * server message.
     */
    private void lockPayPwd() {
        String req = String.format(Constant.CHAIN_LOOK_PWD, SPUtils.getString(this, "chain_token", ""));
        VolleyHttpRequest.String_request(req, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("---", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000104")) {
                        ToastUtils.showShort(HistoryAgentPayActivity.this, "请设置交易密码");
                        startActivity(new Intent(HistoryAgentPayActivity.this, TransactionPwdActivity.class));
                        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    } else if (obj.getString("code").equals("000000")) {
                        final TranPasswordView pwdView = new TranPasswordView(HistoryAgentPayActivity.this);
                        // setContentView swaps out the whole layout. The view fields found in
                        // initView still refer to the old, detached views.
                        setContentView(pwdView);
                        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
                            @Override
                            public void inputFinish() {
                                // The dialog is shown and the password captured before
                                // sendWithDrawals, because that request reads passWord and its
                                // callbacks close the dialog.
                                loadingDialog.show();
                                passWord = pwdView.getStrPassword();
                                sendWithDrawals();
                            }
                        });
                    } else {
                        ToastUtils.showShort(HistoryAgentPayActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(HistoryAgentPayActivity.this, "网络连接错误");
            }
        });
    }
}
