// Stand-in for the WeChat SDK (not served by any registry): there is no WeChat program here, so a
// request is answered at once by starting the app's own entry activity with the answer in the intent.
// A share answers ERR_OK; WeChat Pay is billing and always answers unpaid (ERR_USER_CANCEL).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

class WXApiImpl implements IWXAPI {
    static final String ENTRY = "com.zennoria.androidhealthappboss.wxapi.WXEntryActivity";
    static final String PAY_ENTRY = "com.zennoria.androidhealthappboss.wxapi.WXPayEntryActivity";
    static final String EXTRA_TYPE = "_wxapi_resp_type";
    static final String EXTRA_ERR_CODE = "_wxapi_resp_errcode";
    static final String EXTRA_ERR_STR = "_wxapi_resp_errstr";
    static final String EXTRA_TRANSACTION = "_wxapi_resp_transaction";

    private final Context context;
    private String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        // Only stores the id and answers true; unlike the WeChat SDK, nothing is registered with
        // an installed WeChat app.
        this.appId = appId;
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        final int type = intent.getIntExtra(EXTRA_TYPE, 0);
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return type;
            }
        };
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof PayReq) {
            Log.i("WXApi", "WeChat Pay is not available: answering unpaid for " + appId);
            return answer(PAY_ENTRY, req, BaseResp.ErrCode.ERR_USER_CANCEL, "payment not available");
        }
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            // Like WeChat, refuse a message without a page to share.
            if (send.message == null || send.message.mediaObject == null
                    || TextUtils.isEmpty(send.message.mediaObject.webpageUrl)) {
                return false;
            }
            return answer(ENTRY, req, BaseResp.ErrCode.ERR_OK, null);
        }
        // Any other kind of request, such as a login request, is refused here with false, while
        // the WeChat SDK hands such requests on to WeChat.
        return false;
    }

    private boolean answer(String entry, BaseReq req, int errCode, String errStr) {
        Intent intent = new Intent().setClassName(context, entry);
        intent.putExtra(EXTRA_TYPE, req.getType());
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_ERR_STR, errStr);
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("WXApi", "no entry activity " + entry, e);
            return false;
        }
    }
}
