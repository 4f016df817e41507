/*
 * Activity that WeChat's SDK opens to deliver the results of requests the app sent. It registers
 * the app, hands the launching intent to the SDK and reacts in onResp. A denied or cancelled share
 * shows a toast and closes. A successful one reports the share to the server only when a
 * preference flag is set, then closes. Other result codes leave the activity open.
 */
package com.zennoria.androidhealthappboss.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Passing this as the handler routes the decoded result to onResp.
		api.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ToastUtils.showShort(WXEntryActivity.this, "分享拒绝");
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtils.showShort(WXEntryActivity.this, "分享取消");
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			LogUtils.e("weixin", "weixindsfadsdafsda");
			// The share is counted only when the stored WXSHARE_KEY value is 1; the default of 0
			// for a missing key skips the report.
			int code = SPUtils.getInt(this, "WXSHARE_KEY", 0);
			if (code == 1) {
				submitShare();
			}
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 提交分享的统计
	 */
	private void submitShare() {
		// The stored chain_token, or an empty string if it is absent, fills the format slot in the
		// share-count URL.
		String url = String.format(Constant.CHAIN_SHARE_COUNT, SPUtils
				.getString(WXEntryActivity.this, "chain_token", ""));
		VolleyHttpRequest.String_request(url,
				new VolleyHandler<String>() {

					@Override
					public void reqSuccess(String result) {
						LogUtils.e("-朋友圈分享统计-", result);
						try {
							JSONObject object = new JSONObject(result);
							// getString throws JSONException when the message key is missing, and
							// the catch only logs it, so no toast appears.
							String message = object.getString("message");
							ToastUtils.showShort(WXEntryActivity.this, message);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void reqError(String errmsg) {
					}
				});
	}

}
