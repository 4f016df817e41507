/*
 * Sells the VIP annual fee through four payment methods on one screen. On creation it loads the
 * fee and the wallet balance with the stored token, and a zero balance makes WeChat the starting
 * choice. Tapping a row sets selectView, and the recharge button branches on it. The wallet asks
 * for the transaction password and then posts it. WeChat and Alipay fetch server order data and
 * hand it to their SDKs. The fourth method gets a TN on a worker thread, and onActivityResult
 * shows the plugin's result. If any request returns "000078", checkIsVipPay asks whether to pay
 * again and resends that request with isVipPay set to "1".
 */
package com.zennoria.androidhealthappboss.activity.chain;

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
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.TranPasswordView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements Runnable so that new Thread(this) in the fourth recharge branch runs run()
 * off the main thread.
 */
public class ChainPayVipActivity extends BaseActivity implements View.OnClickListener, Runnable {
	private ImageView iv_payvip_back,iv_check_icon,iv_wxcheck_icon,iv_zfbcheck_icon,iv_ylcheck_icon;
	private TextView tv_year_money,tv_money_balanch,tv_vip_recharge;
	private RelativeLayout rl_wallet,rl_weixin,rl_zhifubao,rl_yinlian;
	/**
	 * Holds the chosen method: 0 wallet, 1 rl_weixin, 2 rl_zhifubao, 3 rl_yinlian, 4 wallet tapped
	 * with a zero balance. It stays at the field default 0 until getPayVipData or a tap changes
	 * it.
	 */
	private int selectView;
	/**
	 * what codes for mHandler. SDK_PAY_FLAG carries the Alipay result string from the pay thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Written on the main thread by getpayinfo and then read by the background pay runnable.
	 */
	private String payInfo;
	private IWXAPI api;
	private LinearLayout ll_pay_vip;
	private LoadingDialog loadingDialog;
	
	//支付相关的数据
	private final String mMode = "01";
	
	/**
	 * Only the recharge branches for methods 1 and 3 create this dialog. sendWXRequest and
	 * mHandler2 dismiss it, so they depend on one of those branches having run first.
	 */
	private ProgressDialog mLoadingDialog = null; 
	
	/**
	 * Sent with each of the three pay requests. It is empty by default, becomes "1" when the user
	 * confirms in checkIsVipPay and returns to "" on cancel, so after one confirmation later
	 * requests also carry "1".
	 */
	private String isVipPay="";
	/**
	 * Filled from TranPasswordView just before sendWithDrawals posts it.
	 */
	private String passWord="";

	@Override
	protected int getContentViewId() {
		return R.layout.activity_chain_pay_vip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_pay_vip);
		// The WeChat API must be created and registered here because sendWXRequest sends its
		// PayReq through it.
		api = WXAPIFactory.createWXAPI(ChainPayVipActivity.this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		initView();
	}

	private void initView() {
		loadingDialog = new LoadingDialog(ChainPayVipActivity.this);
		ll_pay_vip = (LinearLayout) findViewById(R.id.ll_pay_vip);
		iv_payvip_back = (ImageView) findViewById(R.id.iv_payvip_back);
		tv_year_money=(TextView) findViewById(R.id.tv_year_money);
		tv_money_balanch=(TextView) findViewById(R.id.tv_money_balanch);
		rl_wallet=(RelativeLayout) findViewById(R.id.rl_wallet);
		rl_weixin=(RelativeLayout) findViewById(R.id.rl_weixin);
		rl_zhifubao=(RelativeLayout) findViewById(R.id.rl_zhifubao);
		rl_yinlian=(RelativeLayout) findViewById(R.id.rl_yinlian);
		iv_check_icon=(ImageView) findViewById(R.id.iv_check_icon);
		iv_wxcheck_icon=(ImageView) findViewById(R.id.iv_wxcheck_icon);
		iv_zfbcheck_icon=(ImageView) findViewById(R.id.iv_zfbcheck_icon);
		iv_ylcheck_icon=(ImageView) findViewById(R.id.iv_ylcheck_icon);
		tv_vip_recharge=(TextView) findViewById(R.id.tv_vip_recharge);
		// The loading dialog opened here is closed in both callbacks of getPayVipData.
		loadingDialog.show();
		getPayVipData();
		setListener();
	}

	private void setListener() {
		iv_payvip_back.setOnClickListener(this);
		rl_wallet.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_zhifubao.setOnClickListener(this);
		rl_yinlian.setOnClickListener(this);
		iv_payvip_back.setOnClickListener(this);
		tv_vip_recharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_payvip_back:
			this.finish();
			overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
			break;
			
		case R.id.rl_wallet:
			// The text is compared in the format getPayVipData writes, so a balance of "0.0" reads
			// "(¥0.0)". In that case the row drops its listener, and setcheckIcon(4) grays every
			// icon and picks a value that no recharge case handles.
			if(tv_money_balanch.getText().toString().trim().equals("(¥0.0)")){
				rl_wallet.setOnClickListener(null);
				setcheckIcon(4);
			}else{
				// setcheckIcon grays all four icons first, so the checked icon must be set after
				// it or it would be reset.
				setcheckIcon(0);
				iv_check_icon.setBackgroundResource(R.mipmap.pay_check_icon);
			}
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
			// The selection made by the row taps, or by getPayVipData, decides which payment path
			// runs.
			switch (selectView) {
			case 0:
				lockPayPwd();
				break;
				
            case 1:
            	// Created before the request because both sendWXRequest callbacks dismiss it.
            	mLoadingDialog = ProgressDialog.show(ChainPayVipActivity.this, "提示信息", "正在努力的加载中,请稍候...", true);
    			mLoadingDialog.setCanceledOnTouchOutside(true);
				sendWXRequest();
				break;
				
			case 2:
				// The Alipay path shows no progress dialog.
				getpayinfo();
				break;
				
			case 3:
				mLoadingDialog = ProgressDialog.show(ChainPayVipActivity.this, "提示信息", "正在努力的加载中,请稍候...", true);
    			mLoadingDialog.setCanceledOnTouchOutside(true);
    			// Runs this.run() on a new thread. mHandler2 dismisses the dialog when the TN
    			// comes back.
    			new Thread(ChainPayVipActivity.this).start();
                break;

			default:
				break;
			}
			break;
		}
	}
	
	private void getPayVipData() {
		// Reads the token stored under "chain_token" (empty if absent) and formats it into the
		// query URL.
		VolleyHttpRequest.String_request(String.format(Constant.CHAIN_VIP_SELECT, SPUtils.getString(ChainPayVipActivity.this, "chain_token", "")), new VolleyHandler<String>() {
						@Override
						public void reqSuccess(String response) {
							loadingDialog.close();
							LogUtils.e("--",response);
							try {
								JSONObject obj = new JSONObject(response);
								// On "000000" the data object gives the fee and the balance. For
								// example, vipAnnualFees "365" shows "¥365元/年" and balance "12.5"
								// shows "(¥12.5)".
								if(obj.getString("code").equals("000000")){
									LogUtils.e("得到数据");
									JSONObject obj2 = obj.getJSONObject("data");
									tv_year_money.setText("¥"+obj2.getString("vipAnnualFees")+"元/年");
									tv_money_balanch.setText("(¥"+obj2.getString("balance")+")");
									// With a zero balance the wallet row stops responding, is
									// shown gray and WeChat is preselected (selectView 1).
									// Otherwise the wallet stays the choice.
									if(tv_money_balanch.getText().toString().trim().equals("(¥0.0)")){
										rl_wallet.setOnClickListener(null);
										iv_check_icon.setBackgroundResource(R.drawable.gray_ring_shape);
										setcheckIcon(1);
										iv_wxcheck_icon.setBackgroundResource(R.mipmap.pay_check_icon);
									}else{
										selectView = 0;
									}
								}else if(obj.getString("code").equals("000101")){
									// "000101" opens NotifyExitPop anchored on ll_pay_vip. The
									// request callbacks below treat this code the same way.
									new NotifyExitPop(ChainPayVipActivity.this, ll_pay_vip).createNotifyExitPop();
								}else{
									ToastUtils.showShort(ChainPayVipActivity.this, "网络连接错误");
								}
							} catch (JSONException e) {  
								e.printStackTrace();
							}
						}
						@Override
						public void reqError(String error) {
							loadingDialog.close();
							ToastUtils.showShort(ChainPayVipActivity.this, "网络连接错误"); 
						}
					});
	}

	/**
	 * Stores the selection and grays all four icons. Each caller then marks its own icon as
	 * checked.
	 */
	private void setcheckIcon(int id) {
		this.selectView=id;
		iv_check_icon.setBackgroundResource(R.drawable.gray_ring_shape);
		iv_wxcheck_icon.setBackgroundResource(R.drawable.gray_ring_shape);
		iv_zfbcheck_icon.setBackgroundResource(R.drawable.gray_ring_shape);
		iv_ylcheck_icon.setBackgroundResource(R.drawable.gray_ring_shape);
	}
	
	private void getpayinfo() {
		
		// Alipay order request: payType "11", the current repeat-pay flag and the stored token.
		Map<String, String> map = new ArrayMap<String, String>();
		map.put("payType", "11");
		map.put("isVipPay", isVipPay);
    	map.put("token",  SPUtils.getString(ChainPayVipActivity.this, "chain_token", ""));
		
		VolleyHttpRequest.String_request(Constant.CHAIN_VIP_PAY, map, new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String response) {
				Log.e("------支付宝快捷支付---pay", response);
				try {
					JSONObject obj = new JSONObject(response);
					String code = obj.getString("code");
					String baoMessage = obj.getString("message");
					if (code.equals("000000")) {

						JSONObject objData = obj.getJSONObject("data");

						String androidData = objData.getString("androidData");

						payInfo = androidData;
						// PayTask.pay blocks, so it runs on a new thread and its result string is
						// posted to mHandler. An empty androidData starts nothing and shows
						// nothing.
						if (!TextUtils.isEmpty(payInfo)) {

							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									PayTask alipay = new PayTask(ChainPayVipActivity.this);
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

					} else if (obj.getString("code").equals("000101")) {
						new NotifyExitPop(ChainPayVipActivity.this, ll_pay_vip).createNotifyExitPop();
					} else if (obj.getString("code").equals("000078")) {
						// "000078" asks for confirmation. Confirming sets isVipPay to "1" and
						// calls getpayinfo again.
						checkIsVipPay("zhifubao");
					 }else {
						ToastUtils.showShort(ChainPayVipActivity.this, baoMessage);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void reqError(String error) {
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(ChainPayVipActivity.this, "请求服务器失败,请稍后尝试", 0).show();
			}
		});
	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs on the UI
	 * thread where toasts may be shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw SDK string. The value from getResult is discarded and
				// only resultStatus decides the toast.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ChainPayVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ChainPayVipActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(ChainPayVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(ChainPayVipActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void run() {
		// Runs on the worker thread. FunctionUtils.getTN receives mLoadingDialog and mHandler2,
		// and mHandler2 expects msg.obj to hold the TN as a String.
		FunctionUtils.getTN(mLoadingDialog, ChainPayVipActivity.this, mHandler2, ll_pay_vip, "");
	}
	
	/**
	 * The callback returns false, so the Handler's own handleMessage also runs, which by default
	 * does nothing.
	 */
	private Handler mHandler2 = new Handler(new Handler.Callback() {
		@Override
		public boolean	handleMessage(Message msg) {
		
			// 如果正在展示ProgrossDialog,则关闭展示
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss(); 
			} 
			// A null or empty TN shows an error dialog. Any other TN starts the plugin with mMode
			// "01".
			if(msg.obj == null || ((String)msg.obj).length() == 0) { 
				AlertDialog.Builder builder =  new AlertDialog.Builder(ChainPayVipActivity.this);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				String tn = (String)msg.obj;
				FunctionUtils.doStartUnionPayPlugin(ChainPayVipActivity.this, tn, mMode);
				LogUtils.e("tn号" +tn);
			}
			return false;
		}
	});
	
	//银联支付  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the result of the plugin started from mHandler2. A null Intent shows nothing.
		LogUtils.e("i银联支付返回");
		//支付页面返回处理
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			// The three known values of "pay_result" map to messages. Any other value leaves msg
			// empty, so the dialog has no text.
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "取消支付";
			}
			final String dd=msg;
			AlertDialog.Builder builder =  new AlertDialog.Builder(ChainPayVipActivity.this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// Only success opens MainStartActivity with extra "myfragment" = 1 and closes
					// this screen. A cancel does nothing more.
					if(dd.contains("支付成功")){
						Intent intent = new Intent(ChainPayVipActivity.this,MainStartActivity.class);
						intent.putExtra("myfragment", 1);
						startActivity(intent);
						ChainPayVipActivity.this.finish();
						overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
					}
					if(dd.contains("取消支付")){}
				}
			});
			builder.create().show();
		}
	}

	
	private void sendWXRequest() {
		
		Map<String, String> map = new ArrayMap<String, String>();
		// WeChat order request: payType "13", the repeat-pay flag and the token.
		map.put("payType", "13");
		map.put("isVipPay", isVipPay);
    	map.put("token",  SPUtils.getString(ChainPayVipActivity.this, "chain_token", ""));
		
		VolleyHttpRequest.String_request(Constant.CHAIN_VIP_PAY, map, new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String response) {
	 
				Log.e("-微信快捷支付-", response);
				mLoadingDialog.dismiss();
				try {
					JSONObject object = new JSONObject(response);
					String code = object.getString("code");
					String message = object.getString("message");
					Log.e("-微信快捷支付-", message);
					Log.e("-微信快捷支付-", code);
					if (code.equals("000000")) {
						JSONObject data = object.getJSONObject("data");
						// Builds the PayReq from the server's data object. If any field is
						// missing, getString throws and no request is sent.
						PayReq req = new PayReq();
						req.appId = data.getString("appid");
						req.partnerId = data.getString("partnerid");
						req.prepayId = data.getString("prepayid");
						req.nonceStr = data.getString("noncestr");
						req.timeStamp = data.getString("timestamp");
						req.packageValue = data.getString("package");
						req.sign = data.getString("sign");
						req.extData = "app data"; // optional
						api.sendReq(req);
						// Stores "kuaijie" under key "weixin_code" through SPUtils once the
						// request has been handed to WeChat.
						SPUtils.putString(ChainPayVipActivity.this, "weixin_code", "kuaijie");
					} else if (code.equals("000101")) {
						new NotifyExitPop(ChainPayVipActivity.this, ll_pay_vip).createNotifyExitPop();
					} else if (code.equals("000078")) {
						checkIsVipPay("weixin");
					 }else {
						ToastUtils.showShort(ChainPayVipActivity.this, message);
					}
				} catch (JSONException e1) {
					e1.printStackTrace(); 
				}
				
			}

			@Override
			public void reqError(String error) {
				mLoadingDialog.dismiss();
				ToastUtils.showShort(ChainPayVipActivity.this, "交易失败,请稍后尝试");
			}
		});
	}
	
	
	/**
	 * Wallet payment: posts the password, payType "09", the device number stored under
	 * "DeviceInfo" and the token. The caller opens loadingDialog, and both callbacks close it.
	 */
	private void sendWithDrawals() {
		Map<String, String> map = new ArrayMap<String, String>();
		map.put("password", passWord);
		map.put("payType", "09");
		map.put("isVipPay", isVipPay);
		map.put("deviceNo",SPUtils.getString(ChainPayVipActivity.this, "DeviceInfo", ""));
		map.put("token", SPUtils.getString(ChainPayVipActivity.this, "chain_token", ""));
		
		VolleyHttpRequest.String_request(Constant.CHAIN_VIP_PAY, map,new VolleyHandler<String>() {
					@Override
					public void reqSuccess(String response) {
						Log.e("----钱包---pay",response);
						loadingDialog.close();
						try {
							JSONObject obj = new JSONObject(response);
							// Success and unknown codes both toast the server message and finish
							// the activity. Only "000101" and "000078" keep the screen open.
							if(obj.getString("code").equals("000000")){
								finish();
								ToastUtils.showShort(ChainPayVipActivity.this, obj.getString("message"));
							}else if(obj.getString("code").equals("000101")){
								// After lockPayPwd the content view is TranPasswordView, so
								// ll_pay_vip is no longer in the window and the decor view serves
								// as the anchor.
								new NotifyExitPop(ChainPayVipActivity.this, getWindow().getDecorView()).createNotifyExitPop();
							}else if(obj.getString("code").equals("000078")){
								checkIsVipPay("qianbao");
							} else {
								finish();
								ToastUtils.showShort(ChainPayVipActivity.this, obj.getString("message"));
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void reqError(String error) {
						loadingDialog.close();
						ToastUtils.showShort(ChainPayVipActivity.this, "交易失败,请稍后尝试");
					}
				});
	}

	/**
	 * Despite the button roles, "确定" on the negative button confirms and "取消" on the positive
	 * button cancels. Confirming sets isVipPay to "1" before resending the request named by isPay.
	 */
	public  void checkIsVipPay(final String isPay) {
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(ChainPayVipActivity.this);
		alertDialog.setTitle("温馨提示");
		alertDialog.setIcon(R.mipmap.app_icon);
		alertDialog.setMessage("您已经是会员了，是否确定二次支付？");
		alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isVipPay="1";
				dialog.dismiss();
				// Switching on a String needs Java 7. An unknown isPay only sets the flag.
				switch (isPay) {
				case "weixin":
					sendWXRequest();
					break;
					
				case "zhifubao":
					getpayinfo();
					break;
					
				case "qianbao":
					sendWithDrawals();
					break;
					
				}
			}
		});
		alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isVipPay="";
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Asks the server whether a transaction password exists. "000104" sends the user to
	 * TransactionPwdActivity. "000000" shows the password pad and calls sendWithDrawals once input
	 * is complete.
	 */
	private void lockPayPwd() {
		VolleyHttpRequest.String_request(String.format(Constant.CHAIN_LOOK_PWD, SPUtils.getString(this, "chain_token", "")), new VolleyHandler<String>() {
					@Override
					public void reqSuccess(String response) {
						LogUtils.e("---", response);
						try {
							JSONObject obj = new JSONObject(response);
							if(obj.getString("code").equals("000104")){
								ToastUtils.showShort(ChainPayVipActivity.this, "请设置交易密码");
								startActivity(new Intent(ChainPayVipActivity.this, TransactionPwdActivity.class));
								overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
							}else if (obj.getString("code").equals("000000")) {
								final TranPasswordView pwdView = new TranPasswordView(ChainPayVipActivity.this);
								// Replaces the whole layout, so the view fields from initView now
								// point to views that are no longer in the window.
								setContentView(pwdView);
								pwdView.setOnFinishInput(new OnPasswordInputFinish() {
											@Override
											public void inputFinish() {
												loadingDialog.show();
												passWord = pwdView.getStrPassword();
												sendWithDrawals();
											}
										});
							} else {
								ToastUtils.showShort(ChainPayVipActivity.this, obj.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void reqError(String error) {
						ToastUtils.showShort(ChainPayVipActivity.this, "网络连接错误");
					}
				});
	}

	/**
	 * Overwrites the flag that the next pay request sends.
	 */
	public void setIsVipPay(String isVipPay) {
		this.isVipPay = isVipPay;
	}

}
