/*
 * Activity that receives WeChat payment results. onCreate and onNewIntent each pass the intent to
 * the SDK, which calls onResp. For a payment-type response it shows a dialog with a success,
 * failure or cancel message and records a code. Pressing the dialog's button finishes the
 * activity. The code read from preferences in onCreate is kept in a field.
 */
package com.zennoria.androidhealthappboss.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,
        DialogInterface.OnClickListener {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    /** 请求码 */
    private int WXREQUEST_CODE = -1;
    /** spcode */
	private String sp_wxrequest_code;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        sp_wxrequest_code = SPUtils.getString(this, "weixin_code", "");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the activity is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay response
        if (resp.getType() == 5) {
            // Only responses of that type build a dialog; other responses are ignored and the
            // activity stays open.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");

            // Codes 0, -1 and -2 each set a message and record the code in WXREQUEST_CODE. Any other
            // code leaves WXREQUEST_CODE at -1 and the dialog without a message.
            switch (resp.errCode) {
                case 0:
                    builder.setMessage("微信支付成功");
					WXREQUEST_CODE = 0;
                    break;
                    case -1: 
                    builder.setMessage("微信支付失败,请稍后重试");
					WXREQUEST_CODE = 1;
                    break;
                    case -2: 
                    builder.setMessage("微信支付取消");
					WXREQUEST_CODE = 2;
                    break;
            }

            // The activity is itself the button listener, so onClick handles the press.
            builder.setPositiveButton("确定", this);
            builder.show();
        }
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Every value of WXREQUEST_CODE takes the same path here, so the dialog always ends by
		// closing the activity.
		switch (WXREQUEST_CODE) {
		case 0:
			break;
		default:
			break;
		}
		finish();
	}
}
