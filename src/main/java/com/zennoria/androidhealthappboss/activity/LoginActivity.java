/*
 * Shows the login screen, filling the mobile field from saved preferences and also the password
 * once an earlier login has set the save_password flag. Tapping login checks that both trimmed
 * fields are non-empty, shows the loading dialog and posts mobile and password to the login
 * endpoint. A response code of "000000" writes the token, ids, name, mobile, shop id and login
 * flag to preferences. Then, by the backFrom extra read in initView, it either opens MainActivity
 * on its first tab or just finishes. Other taps open the forget-password screen, a
 * customer-service phone popup anchored on the root layout, or go back to the start activity.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.TelPop;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener {

	// 登录成功后的去向：0 进入主页面，1 直接关闭返回
	private int backFrom;
	
	private LoadingDialog loadingDialog;

	private ImageView iv_bosslogin_back;

	private TextView tv_login_connect;
	private TextView tv_login_forget_pass;

	private RelativeLayout rl_login;
	// 输入框
	private AutoCompleteTextView actv_login_mobile;
	private EditText et_login_pass;
	
	private Button bt_login;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_login_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getContentViewId());
		// initView must run before setListener, because setListener calls methods on the views
		// that initView looks up; in the other order the first setOnClickListener throws
		// NullPointerException.
		initView();
		setListener();
	}

	private void initView() {
		// Only 0 and 1 are acted on after a successful login; any other value stores the session
		// but neither opens the main page nor finishes, leaving the user on this screen.
		backFrom = getIntent().getIntExtra("backFrom", 0);
		
		loadingDialog = new LoadingDialog(this);
		
		// 返回键
		iv_bosslogin_back = (ImageView) findViewById(R.id.iv_bosslogin_back);

		rl_login = (RelativeLayout) findViewById(R.id.rl_login);

		actv_login_mobile = (AutoCompleteTextView) findViewById(R.id.actv_login_mobile);
		et_login_pass = (EditText) findViewById(R.id.et_login_pass);
		bt_login 			 = (Button) findViewById(R.id.bt_login);
		tv_login_connect = (TextView) findViewById(R.id.tv_login_connect);
		tv_login_forget_pass = (TextView) findViewById(R.id.tv_login_forget_pass);

		// This is the mobile number the server returned on the last successful login, not the text
		// that was typed; it is empty when nothing has been stored yet.
		actv_login_mobile.setText(SPUtils.getString(this, "userMobile", ""));
		if (SPUtils.getBoolean(this, "save_password", false)) {
			et_login_pass.setText(SPUtils.getString(this, "pass", ""));
		}
	}

	private void setListener() {
		bt_login.setOnClickListener(this);
		tv_login_forget_pass.setOnClickListener(this);
		tv_login_connect.setOnClickListener(this);
		iv_bosslogin_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bosslogin_back:
			// Back does not just pop this screen: it starts MainStartActivity with fragmeng_from =
			// 2 and then finishes this one.
			startActivity(new Intent(this, MainStartActivity.class)
					.putExtra("fragmeng_from", 2));
			finish();
			overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
			break;
		case R.id.bt_login:
			/*
			 * 点击登录按钮,校验输入框的内容,如果为空直接提示,直到有内容方可
			 */
			String loginMobile = actv_login_mobile.getText().toString().trim();
			String loginPwd = et_login_pass.getText().toString().trim();
			// Both values are trimmed first, so input of only spaces counts as empty and gets the
			// toast without sending a request.
			if (!loginMobile.equals("") && !loginPwd.equals("")) {
				//显示加载框
				loadingDialog.show();
				// The dialog shown here is closed first thing in both reqSuccess and reqError, so
				// each response path clears it.
				submitLoginRequest(loginMobile, loginPwd);	
			} else {
				ToastUtils.showShort(this, "手机号或密码不能为空");
			}

			break;
		case R.id.tv_login_connect:
			/*
			 * 联系客服的点击弹出窗口
			 */
			TelPop telPop = new TelPop(this, getResources().getString(
					R.string.service_phonenumber), rl_login);
			telPop.createTelPop();
			break;
		case R.id.tv_login_forget_pass:
			/*
			 * 点击忘记密码，直接跳转到忘记密码页面
			 */
			Intent intent = new Intent(LoginActivity.this,
					ForgetPwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * password is final because the anonymous handler captures it to store after success; user is
	 * not stored as typed, since the stored mobile comes from the response data.
	 */
	private void submitLoginRequest(String user, final String password) {
		Map<String, String> arrayMap = new ArrayMap<>();
		arrayMap.put("mobile", user);
		arrayMap.put("password", password);
		VolleyHttpRequest.String_request(Constant.LOGIN, arrayMap,
				new VolleyHandler<String>() {

					@Override
					public void reqSuccess(String response) {
						loadingDialog.close();
						try {
							JSONObject obj = new JSONObject(response);
							// getString throws JSONException when "code" is missing, which lands
							// in the catch and shows the generic failure toast.
							if (obj.getString("code").equals("000000")) {
								JSONObject data = obj.getJSONObject("data");
								// 登录成功后保存用户名和密码，且标记登录状态为ture
								SPUtils.putBoolean(LoginActivity.this,
										"save_password", true);
								// Each getString below throws if its key is absent from data. For
								// example, a missing "name" leaves save_password, token, userId
								// and pass already written but isLogin never set to true.
								SPUtils.putString(LoginActivity.this,
										"token", data.getString("token"));
								SPUtils.putString(LoginActivity.this,
										"userId", data.getString("id"));

								SPUtils.putString(LoginActivity.this, "pass",
										password);
								SPUtils.putString(LoginActivity.this, "userName",
										data.getString("name"));
								SPUtils.putString(LoginActivity.this, "userMobile",
										data.getString("mobile"));
								SPUtils.putString(LoginActivity.this, "shopId",
										data.getString("shopId"));
								SPUtils.putBoolean(LoginActivity.this,
										"isLogin", true);
								// hasMultiShop is optional; when it is absent the previously
								// stored value stays. MainActivity reads it, defaulting to "0", to
								// pick its home fragment.
								if(data.has("hasMultiShop")){
									SPUtils.putString(LoginActivity.this, "hasMultiShop",
											data.getString("hasMultiShop"));
								}	
								if (backFrom == 0) {
									enterMainActivity();
									return;
								}
								if (backFrom == 1) {
									finish();
									overridePendingTransition(R.anim.pre_in_anim,
											R.anim.pre_out_anim);
									return;
								}
							}else{
								// Any non-success code shows the server's own message; a missing
								// "message" also falls into the catch.
								ToastUtils.showShort(LoginActivity.this, obj.getString("message"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(LoginActivity.this, "登录失败，请稍后重试");
						}
					}

					@Override
					public void reqError(String error) {
						loadingDialog.close();
						ToastUtils.showShort(LoginActivity.this, "网络连接错误");
					}
				});
	}

	/**
	 * return_main 0 makes MainActivity check its first bottom tab, and finishing here keeps login
	 * off the back stack.
	 */
	private void enterMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("return_main", 0);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
	}
}
