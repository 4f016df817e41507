/*
 * Lets a user see their current agent level and wallet balance and buy an agent level, paying from
 * the in-app wallet or through Alipay, WeChat or a union-pay plugin. getData loads the level list,
 * current level and balance into the ListView and the payment pop-up. A KeyWord event carrying a
 * list position then records the chosen price and level and opens that pop-up. Each payment row
 * posts the same form to CHAIN_OPEN_AGENT_PAY with its own payType, and SDK or plugin results come
 * back through mHandler, mHandler2 or onActivityResult.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.TransactionPwdActivity;
import com.zennoria.androidhealthappboss.adapter.chain.OpenAgentListAdapter;
import com.zennoria.androidhealthappboss.agent.modleView.AgentModel;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.OnPasswordInputFinish;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.events.KeyWord;
import com.zennoria.androidhealthappboss.model.chain.OpenAgentBean;
import com.zennoria.androidhealthappboss.model.chain.PayResult;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.TranPasswordView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the union-pay row can start new Thread(this), whose run fetches a
 * transaction number away from the main thread.
 */
public class OpenAgentActivity extends BaseActivity implements View.OnClickListener, Runnable {
    private ListView lv_agent_list;
    private ImageView iv_level_icon, iv_agent_back;
    private TextView tv_agent_help, tv_agent_phoneNumber, tv_agent_level,wallet_money;
    private LinearLayout ll_agent_zhifubao, ll_agent_weixin, ll_agent_yinlian, ll_agent_wallet,activity_open_agent;
    private OpenAgentListAdapter adapter;
    /**
     * Level entries from the last getData response; a KeyWord event's key is parsed as an index
     * into this list, so its order must match the rows the adapter shows.
     */
    private List<OpenAgentBean.DataBean.ProxyLevelInfoBean> list;
    private PopupWindow popupWindow;
    /**
     * payMoney holds the price of the entry picked by the last KeyWord event, and every payment
     * path reads it. walletMoney is the balance from getData and decides whether the wallet row
     * stays clickable.
     */
    private Double payMoney, walletMoney;
    /**
     * Level of the picked entry, sent as text in every payment form.
     */
    private int proxyLevel;
    private LoadingDialog loadingDialog;
    private IWXAPI api;//微信支付
    /**
     * Holds the order string from the server's androidData field; the Alipay pay thread reads it.
     */
    private String payInfo;//支付宝支付

    private ProgressDialog mLoadingDialog = null;
    /**
     * What codes for mHandler; SDK_PAY_FLAG carries the Alipay result string in msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Filled from TranPasswordView just before setWalletPay puts it in the request form.
     */
    private String passWord = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_open_agent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before initView so KeyWord events reach onShowMessageEvents; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // The WeChat API is created and registered once here; sendWXRequest later uses it to hand
        // the signed order to the WeChat app.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
        api.registerApp("WECHAT_APP_ID");

        initView();

    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        activity_open_agent = (LinearLayout) findViewById(R.id.activity_open_agent);
        lv_agent_list = (ListView) findViewById(R.id.lv_agent_list);
        iv_level_icon = (ImageView) findViewById(R.id.iv_level_icon);
        iv_agent_back = (ImageView) findViewById(R.id.iv_agent_back);
        tv_agent_help = (TextView) findViewById(R.id.tv_agent_help);
        tv_agent_phoneNumber = (TextView) findViewById(R.id.tv_agent_phoneNumber);
        tv_agent_level = (TextView) findViewById(R.id.tv_agent_level);

        // The payment rows and the balance label live in this separately inflated pop-up view, not
        // in the activity layout, so they are looked up on contentView.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_agent, null);
        wallet_money = (TextView) contentView.findViewById(R.id.wallet_money);
        ll_agent_wallet = (LinearLayout) contentView.findViewById(R.id.ll_agent_wallet);
        ll_agent_zhifubao = (LinearLayout) contentView.findViewById(R.id.ll_agent_zhifubao);
        ll_agent_weixin = (LinearLayout) contentView.findViewById(R.id.ll_agent_weixin);
        ll_agent_yinlian = (LinearLayout) contentView.findViewById(R.id.ll_agent_yinlian);

        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable lets the focusable pop-up close on an outside touch or the back
        // key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.animation);

        // Shows the number saved under chain_mobile, or an empty number when none is stored.
        tv_agent_phoneNumber.setText("手机号：" + SPUtils.getString(this, "chain_mobile", ""));
        setListener();
    }

    private void setListener() {
        iv_agent_back.setOnClickListener(this);
        tv_agent_help.setOnClickListener(this);
        ll_agent_zhifubao.setOnClickListener(this);
        ll_agent_weixin.setOnClickListener(this);
        ll_agent_yinlian.setOnClickListener(this);
        ll_agent_wallet.setOnClickListener(this);

        // The first fetch starts once all listeners are set. onResume also calls getData, so the
        // data loads again each time the screen returns to the front.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Back finishes with a reverse animation, the wallet row first checks the transaction
        // password, and the Alipay row posts at once. The WeChat and union-pay rows show a
        // ProgressDialog that a tap outside can dismiss; their callbacks dismiss it again when the
        // request ends.
        switch (v.getId()) {
            case R.id.iv_agent_back://返回
                finish();
                OpenAgentActivity.this.overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_agent_help://帮助按钮
                AgentModel.getData(this);
                break;
            case R.id.ll_agent_wallet:
                lockPayPwd();
                break;
            case R.id.ll_agent_zhifubao://支付宝
                getpayinfo();
                break;
            case R.id.ll_agent_weixin://微信
                mLoadingDialog = ProgressDialog.show(this, "提示信息", "正在努力的加载中,请稍候...", true);
                mLoadingDialog.setCanceledOnTouchOutside(true);
                sendWXRequest();
                break;
            case R.id.ll_agent_yinlian://银联
                mLoadingDialog = ProgressDialog.show(this, "提示信息", "正在努力的加载中,请稍候...", true);
                mLoadingDialog.setCanceledOnTouchOutside(true);
                // Runs this activity's run() on a worker thread, which asks for a union-pay
                // transaction number and reports it to mHandler2.
                new Thread(this).start();
                break;
        }

    }

    /**
     * The event key is a list position as text, e.g. key "2" picks the third level, whose amount
     * and level become payMoney and proxyLevel. The wallet row stays clickable only when the
     * balance is strictly greater than the price: a balance of 100.0 against a price of 100.0
     * removes its listener. The pop-up then slides up from the bottom of the main layout.
     */
    @Subscribe
    public void onShowMessageEvents(KeyWord messageEvent) {
        int position = Integer.parseInt(messageEvent.key);
        payMoney = list.get(position).amount;
        proxyLevel = list.get(position).level;
        if (walletMoney > payMoney) {
            ll_agent_wallet.setOnClickListener(this);
        } else {
            ll_agent_wallet.setOnClickListener(null);
        }
        LogUtils.e("Event传过来的",payMoney+"");
        popupWindow.showAtLocation(activity_open_agent, Gravity.BOTTOM, 0, 0);
    }

    private void getData() {
        // The stored token is formatted into the CHAIN_OPEN_AGENT URL rather than sent as a form
        // field.
        String url = String.format(Constant.CHAIN_OPEN_AGENT, SPUtils.getString(this, "chain_token", ""));
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("升级开通代理", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code 000000 fills the screen; 000101 shows the exit notice pop-up, and
                    // any other code toasts the server message.
                    if (object.getString("code").equals("000000")) {
                        OpenAgentBean bean = JsonUtilChain.json2Bean(response, OpenAgentBean.class);
                        if (bean != null) {
                            OpenAgentBean.DataBean dataBean = bean.data;
                            String proxyLevelNames = dataBean.proxyLevelName;
                            walletMoney = dataBean.account;
                            wallet_money.setText("("+String.valueOf(walletMoney)+")");
                            // proxyLevel "1" to "5" picks icon[0] to icon[4]; for example, level
                            // "3" shows yellow_jewel.
                            if (proxyLevelNames.equals("未开通")) {
                                tv_agent_level.setText("未开通");
                            } else {
                                tv_agent_level.setText(proxyLevelNames);
                                iv_level_icon.setVisibility(View.VISIBLE);
                                iv_level_icon.setImageResource(icon[Integer.parseInt(dataBean.proxyLevel) - 1]);
                            }
                            // A new adapter is built on every load, so a refetch from onResume
                            // replaces both the rows and the list they index.
                            list = dataBean.proxyLevelInfo;
                            adapter = new OpenAgentListAdapter(OpenAgentActivity.this);
                            adapter.setClueList(list);
                            lv_agent_list.setAdapter(adapter);
                        }
                    } else if (object.getString("code").equals("000101")) {
                        new NotifyExitPop(OpenAgentActivity.this, activity_open_agent).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(OpenAgentActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(OpenAgentActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * Level badges in order of proxyLevel, indexed as level minus one.
     */
    int[] icon = new int[]{R.mipmap.cyan_jewel, R.mipmap.blue_jewel, R.mipmap.yellow_jewel, R.mipmap.red_jewel, R.mipmap.purple_jewel};


    /**
     * Asks the server about the transaction password before any wallet payment. Code 000104 sends
     * the user to TransactionPwdActivity to set one. 000000 swaps the whole screen for a
     * TranPasswordView whose finished input stores the password and calls setWalletPay. Other
     * codes toast the message, and the pop-up is dismissed first on both success and error.
     */
    private void lockPayPwd() {
        String url = String.format(Constant.CHAIN_LOOK_PWD, SPUtils.getString(OpenAgentActivity.this, "chain_token", ""));
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("---", response);
                popupWindow.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000104")) {
                        ToastUtils.showShort(OpenAgentActivity.this, "请设置交易密码");
                        startActivity(new Intent(OpenAgentActivity.this, TransactionPwdActivity.class));
                        OpenAgentActivity.this.overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

                    } else if (obj.getString("code").equals("000000")) {
                        final TranPasswordView pwdView = new TranPasswordView(OpenAgentActivity.this);
                        // setContentView replaces the activity layout, so the list and
                        // activity_open_agent are no longer in the window from here on.
                        setContentView(pwdView);
                        pwdView.setOnFinishInput(new OnPasswordInputFinish() {

                            @Override
                            public void inputFinish() {
                                // The loading dialog opened here is closed in both of
                                // setWalletPay's callbacks.
                                loadingDialog.show();
                                passWord = pwdView.getStrPassword();
                                setWalletPay();
                            }
                        });
                    } else {
                        ToastUtils.showShort(OpenAgentActivity.this, obj.getString("message"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                popupWindow.dismiss();
                ToastUtils.showShort(OpenAgentActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * Posts the wallet payment with the typed password, the chosen price and level, and the device
     * id. The price is sent as the Double's text, e.g. 198.0 becomes "198.0". On 000000 and on
     * ordinary error codes the activity finishes and toasts the server message; 000101 keeps it
     * open and shows the exit notice.
     */
    private void setWalletPay() {
        Map<String, String> map = new ArrayMap<>();
        map.put("payType", "09");
        map.put("password", passWord);
        map.put("amount", payMoney + "");
        map.put("proxyBusinessId", "0");
        map.put("proxyLevel", proxyLevel + "");
        map.put("sellerAccountId", "0");
        map.put("deviceNo", StringUtils.getDeviceInfo());
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        VolleyHttpRequest.String_request(Constant.CHAIN_OPEN_AGENT_PAY, map, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                Log.e("----钱包---pay", response);
                loadingDialog.close();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        finish();
                        ToastUtils.showShort(OpenAgentActivity.this, obj.getString("message"));
                    } else if (obj.getString("code").equals("000101")) {
                        // Anchored on the decor view because activity_open_agent left the window
                        // when the password view was set.
                        new NotifyExitPop(OpenAgentActivity.this, getWindow().getDecorView()).createNotifyExitPop();
                    } else {
                        finish();
                        ToastUtils.showShort(OpenAgentActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(OpenAgentActivity.this, "交易失败,请稍后尝试");
            }
        });
    }

    //微信支付
    private void sendWXRequest() {
        // Sends the wallet form without the password and with payType 13. On 000000 the signed
        // fields in data fill a PayReq that api.sendReq hands to the WeChat app. After that
        // hand-off, a weixin_code marker is saved in preferences.
        Map<String, String> map = new ArrayMap<>();
        map.put("payType", "13");
        map.put("amount", payMoney + "");
        map.put("proxyBusinessId", "0");
        map.put("proxyLevel", proxyLevel + "");
        map.put("sellerAccountId", "0");
        map.put("deviceNo", StringUtils.getDeviceInfo());
        map.put("token", SPUtils.getString(this, "chain_token", ""));

        VolleyHttpRequest.String_request(Constant.CHAIN_OPEN_AGENT_PAY, map, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                Log.e("-微信快捷支付-", response);
                // Dismisses the ProgressDialog from the WeChat click before parsing, so it closes
                // whatever the response holds.
                mLoadingDialog.dismiss();

                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("000000")) {
                        JSONObject data = object.getJSONObject("data");
                        PayReq req = new PayReq();
                        // Each of these keys must be present in data; a missing one throws
                        // JSONException, which the catch only prints, and no request is sent.
                        req.appId = data.getString("appid");
                        req.partnerId = data.getString("partnerid");
                        req.prepayId = data.getString("prepayid");
                        req.nonceStr = data.getString("noncestr");
                        req.timeStamp = data.getString("timestamp");
                        req.packageValue = data.getString("package");
                        req.sign = data.getString("sign");
                        req.extData = "app data"; // optional
                        api.sendReq(req);
                        SPUtils.putString(OpenAgentActivity.this, "weixin_code", "kuaijie");
                    } else if (code.equals("000101")) {
                        new NotifyExitPop(OpenAgentActivity.this, activity_open_agent).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(OpenAgentActivity.this, message);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                mLoadingDialog.dismiss();
                ToastUtils.showShort(OpenAgentActivity.this, "交易失败,请稍后尝试");
            }
        });
    }

    //支付宝支付
    private void getpayinfo() {
        // Alipay path with payType 11, and no progress dialog is shown. The androidData string
        // under data is the order passed to PayTask; when it is empty nothing happens and no
        // message appears.
        Map<String, String> map = new ArrayMap<>();
        map.put("payType", "11");
        map.put("amount", payMoney + "");
        map.put("proxyBusinessId", "0");
        map.put("proxyLevel", proxyLevel + "");
        map.put("sellerAccountId", "0");
        map.put("deviceNo", StringUtils.getDeviceInfo());
        map.put("token", SPUtils.getString(this, "chain_token", ""));

        VolleyHttpRequest.String_request(Constant.CHAIN_OPEN_AGENT_PAY, map, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                Log.e("------支付宝代理开通---pay", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    String baoMessage = obj.getString("message");
                    if (code.equals("000000")) {

                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject data = object.getJSONObject("data");
                            String androidData = data.getString("androidData");
                            payInfo = androidData;
                            if (!TextUtils.isEmpty(payInfo)) {
                                // PayTask.pay blocks until the user leaves the checkout, so it
                                // runs on a new thread and posts its result string to mHandler as
                                // SDK_PAY_FLAG.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(OpenAgentActivity.this);
                                        String result = alipay.pay(payInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(OpenAgentActivity.this, activity_open_agent).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(OpenAgentActivity.this, baoMessage);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                Toast.makeText(OpenAgentActivity.this, "请求服务器失败,请稍后尝试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops holding and calling this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created on the main thread without a Looper argument, so handleMessage runs there and its
     * toasts are shown from the UI thread even though the pay thread sends the message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OpenAgentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OpenAgentActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(OpenAgentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }

                case SDK_CHECK_FLAG: {
                    Toast.makeText(OpenAgentActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Receives the transaction number that FunctionUtils.getAgentTN posts back, and first closes
     * the click's ProgressDialog if it is still showing. A null or empty number shows an error
     * dialog; otherwise the union-pay plugin starts with it. Returning false lets the Handler's
     * own handleMessage run afterwards as well.
     */
    private Handler mHandler2 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OpenAgentActivity.this);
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
                FunctionUtils.doStartUnionPayPlugin(OpenAgentActivity.this, tn, "");
                LogUtils.e("tn号" + tn);
            }
            return false;
        }
    });

    @Override
    public void run() {
        FunctionUtils.getAgentTN(mLoadingDialog, OpenAgentActivity.this,
                mHandler2, activity_open_agent, payMoney.doubleValue(), proxyLevel, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("i银联支付返回");
        if (data != null) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "取消支付";
            }
            final String resultMsg = msg;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (resultMsg.contains("支付成功")) {// 支付成功后展示
                        Intent intent = new Intent(OpenAgentActivity.this, MainStartActivity.class);
                        intent.putExtra("myfragment", 1);
                        startActivity(intent);
                        finish();
                        OpenAgentActivity.this.overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    }
                    if (resultMsg.contains("取消支付")) {
                    }
                }
            });
            builder.create().show();
        }
    }
    @Override
    protected void onResume() {
        // Refetches on every return to the screen, so the level, balance and list reflect a
        // payment or password change made in another screen.
        super.onResume();
        getData();
    }
}
