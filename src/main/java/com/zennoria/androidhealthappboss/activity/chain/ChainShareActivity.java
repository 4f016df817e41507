/*
 * Shows the user's invite code and an image fetched from the server, and lets the user share a
 * link by WeChat chat, WeChat timeline, QQ or a ShareSDK one-key panel. onCreate registers the
 * WeChat, QQ and ShareSDK clients before initView wires the buttons, shows the loading dialog and
 * calls getShareUIData. Only when that request returns code "000000" does it chain to
 * sendQQShareRequest, which fills the url, title and content fields that every share method reads.
 * WeChat replies arrive through onResp and onReq, and QQ replies through onActivityResult.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.ShareContentBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所需要参数：CHAIN_SHARE
 * CHAIN_SHARE_CONTENT
 */

public class ChainShareActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    private ImageView iv_share_back, iv_two_code;
    private TextView tv_weixin_share, tv_friend_share, tv_request_code, tv_qq_share, tv_weibo_share;
    private LoadingDialog loadingDialog;
    /**
     * These hold the link, title and text of every share. Only the success branch of
     * sendQQShareRequest sets them, so they stay null until that second request succeeds, and a
     * share tapped earlier carries null values.
     */
    private String url, title, content;
    /**
     * The WeChat client is created and registered in onCreate, which must happen before
     * wechatShare calls sendReq on it.
     */
    private IWXAPI wxApi;
    private ProgressDialog mLoadingDialog = null;
    /**
     * The QQ client is used by qqShareMethed, and onActivityResult hands activity results back to
     * it.
     */
    private Tencent mTencent;
    private LinearLayout ll_share_f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // The API is created and registered under the same app id so that later sendReq calls can
        // reach WeChat.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        ll_share_f = ((LinearLayout) findViewById(R.id.ll_share_f));
        tv_request_code = ((TextView) findViewById(R.id.tv_request_code));
        tv_weixin_share = ((TextView) findViewById(R.id.tv_weixin_share));
        tv_friend_share = ((TextView) findViewById(R.id.tv_friend_share));
        tv_qq_share = ((TextView) findViewById(R.id.tv_qq_share));
        tv_weibo_share = ((TextView) findViewById(R.id.tv_weibo_share));
        iv_two_code = ((ImageView) findViewById(R.id.iv_two_code));
        iv_share_back = ((ImageView) findViewById(R.id.iv_share_back));
        tv_weixin_share.setOnClickListener(this);
        tv_friend_share.setOnClickListener(this);
        tv_qq_share.setOnClickListener(this);
        tv_weibo_share.setOnClickListener(this);
        iv_share_back.setOnClickListener(this);
        // The invite code is read from preferences under chain_inviteCode. If it is missing, the
        // label shows the prefix followed by an empty string.
        tv_request_code.setText("邀请码为：" + SPUtils.getString(this, "chain_inviteCode", ""));
        // Both callbacks of getShareUIData close this dialog, so it covers only the first request
        // and not the follow-up content request.
        loadingDialog.show();
        getShareUIData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_weixin_share:
                // Flag 0 sends to a WeChat chat and 1 to the timeline. The same value is saved
                // under WXSHARE_KEY after the request has been handed to WeChat.
                wechatShare(0);
                SPUtils.putInt(this, "WXSHARE_KEY", 0);
                break;
            case R.id.tv_friend_share:
                wechatShare(1);
                SPUtils.putInt(this, "WXSHARE_KEY", 1);
                break;
            case R.id.tv_qq_share:
                qqShareMethed();
                break;
            case R.id.tv_weibo_share:
                showShare();
                break;
        }
    }

    /**
     * The stored chain_token is formatted into Constant.CHAIN_SHARE, and then the image address is
     * chosen. An aliyunAddress containing "http" is used as it is, and a relative one is prefixed
     * with Constant.BASIC_PATH_NEW. An empty or missing aliyunAddress falls back to BASIC_PATH_NEW
     * plus the address field. For example, aliyunAddress "img/a.png" loads BASIC_PATH_NEW +
     * "img/a.png".
     */
    private void getShareUIData() {
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_SHARE, SPUtils.getString(this, "chain_token", "")), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                LogUtils.e("-分享的内容-", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        JSONObject obj2 = obj.getJSONObject("data");
                        if (obj2.has("aliyunAddress")) {
                            String urlcode = obj2.getString("aliyunAddress");
                            if (urlcode != null && !"".equals(urlcode)) {
                                // indexOf finds "http" anywhere in the string, so "https"
                                // addresses are also taken as absolute.
                                if (urlcode.indexOf("http") > -1) {
                                    FunctionUtils.DownLoadImage(urlcode, iv_two_code, R.color.white_background);
                                } else {
                                    FunctionUtils.DownLoadImage(Constant.BASIC_PATH_NEW + urlcode, iv_two_code, R.color.white_background);
                                }
                            } else {
                                FunctionUtils.DownLoadImage(Constant.BASIC_PATH_NEW + obj2.getString("address"), iv_two_code, R.color.white_background);
                            }
                        } else {
                            FunctionUtils.DownLoadImage(Constant.BASIC_PATH_NEW + obj2.getString("address"), iv_two_code, R.color.white_background);
                        }
                        // The content request starts only from this branch. Any other code or a
                        // parse error leaves url, title and content unset.
                        sendQQShareRequest();
                    } else if (obj.getString("code").equals("000101")) {
                        // Code "000101" shows NotifyExitPop anchored on the root layout instead of
                        // a toast. Any other code toasts the server's message.
                        new NotifyExitPop(ChainShareActivity.this, ll_share_f).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(ChainShareActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(ChainShareActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * The method builds a web-page message from url, title and content, with the app icon decoded
     * from resources as the thumbnail. It tags the message with a fresh transaction id and sends
     * it to a chat when flag is 0, or to the timeline for any other value.
     */
    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * The request type is matched against the same BaseResp.ErrCode values that onResp uses. The
     * denied and cancel branches start a new instance of this activity with extra shareAPP set to
     * 3 and finish this one. The ERR_OK branch only toasts and finishes.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                ToastUtils.showShort(ChainShareActivity.this, "分享失败");
                Intent giveVipActIntent2 = new Intent(ChainShareActivity.this, ChainShareActivity.class);
                giveVipActIntent2.putExtra("shareAPP", 3);
                startActivity(giveVipActIntent2);
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                ToastUtils.showShort(ChainShareActivity.this, "分享拒绝");
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                ToastUtils.showShort(ChainShareActivity.this, "分享取消");
                Intent giveVipActIntent1 = new Intent(ChainShareActivity.this, ChainShareActivity.class);
                giveVipActIntent1.putExtra("shareAPP", 3);
                startActivity(giveVipActIntent1);
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            }
            case BaseResp.ErrCode.ERR_OK: {
                ToastUtils.showShort(ChainShareActivity.this, "分享成功");
                Intent giveVipActIntent = new Intent(ChainShareActivity.this, ChainShareActivity.class);
                giveVipActIntent.putExtra("shareAPP", 3);
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            }
            default:
                break;
        }
    }

    /**
     * WeChat's reply is handled by errCode. Denial or cancel reopens this activity with shareAPP
     * set to 3 and finishes the current one, so the new instance runs onCreate again and
     * re-fetches its data. Success toasts and closes the screen, and any other code is ignored.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Intent giveVipActIntent2 = new Intent(ChainShareActivity.this, ChainShareActivity.class);
                giveVipActIntent2.putExtra("shareAPP", 3);
                startActivity(giveVipActIntent2);
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                ToastUtils.showShort(ChainShareActivity.this, "分享拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Intent giveVipActIntent1 = new Intent(ChainShareActivity.this, ChainShareActivity.class);
                giveVipActIntent1.putExtra("shareAPP", 3);
                startActivity(giveVipActIntent1);
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.showShort(ChainShareActivity.this, "分享成功");
                Intent giveVipActIntent = new Intent(ChainShareActivity.this, ChainShareActivity.class);
                giveVipActIntent.putExtra("shareAPP", 3);
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            default:
                break;
        }
    }

    /**
     * The current epoch milliseconds are appended to the type to form an id. For example,
     * "webpage" at 1234 ms gives "webpage1234", and a null type gives just the number.
     */
    private static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The method shares a link to QQ with title, summary, target url and a local image path.
     * sendImgFriend runs synchronously while the bundle is filled, so the icon file is written
     * before shareToQQ is called. The listener only shows a toast for each outcome.
     */
    private void qqShareMethed() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        params.putString("imageUrl", sendImgFriend());
        mTencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtils.showShort(ChainShareActivity.this, "分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.showShort(ChainShareActivity.this, "分享失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showShort(ChainShareActivity.this, "分享已取消");
            }
        });
    }

    /**
     * This is the second request, started from getShareUIData. It formats the token into
     * Constant.CHAIN_SHARE_CONTENT, and on "000000" it stores shareAddress, title and content for
     * the share methods. It neither shows nor closes the loading dialog, and it handles "000101"
     * and other codes the same way getShareUIData does.
     */
    private void sendQQShareRequest() {
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_SHARE_CONTENT, SPUtils.getString(this, "chain_token", "")), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("-分享需要的内容-", response);
                ShareContentBean bean = JsonUtilChain.json2Bean(response, ShareContentBean.class);
                if (bean.code.equals("000000")) {
                    ShareContentBean.DataBean dataBean = bean.data;
                    url = dataBean.shareAddress;
                    title = dataBean.title;
                    content = dataBean.content;
                } else if (bean.code.equals("000101")) {
                    new NotifyExitPop(ChainShareActivity.this, ll_share_f).createNotifyExitPop();
                } else {
                    ToastUtils.showShort(ChainShareActivity.this, bean.message);
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(ChainShareActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * The stream is copied into memory one byte at a time until read returns -1, and the bytes are
     * returned. The input stream is left open for the caller to close.
     */
    public static byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    /**
     * The bytes overwrite /sdcard/test.png. A failure to open or write the file only prints a
     * stack trace, so the caller gets no signal that nothing was written.
     */
    public static void writetoSDCard(byte[] bs) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File("/sdcard/test.png"));
            try {
                out.write(bs);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The close call sits in finally so the file stream is released even when
                    // write or flush throws.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call copies the classpath resource /assets/app_icon.png to /sdcard/test.png. It returns
     * a path built from the external storage directory plus "/test.png", which the QQ and one-key
     * shares use as their image.
     */
    public String sendImgFriend() {
        InputStream abpath = getClass().getResourceAsStream("/assets/app_icon.png");
        try {
            writetoSDCard(InputStreamToByte(abpath));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // getResourceAsStream returns null when the resource is absent, hence the check before
            // closing.
            if (abpath != null) {
                try {
                    abpath.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String path_img = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test.png";
        return path_img;
    }

    //qq分享的回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The method opens the ShareSDK one-key panel with the same title, url and text as the other
     * shares and the icon path from sendImgFriend. Single sign-on is disabled for authorization.
     * setUrl and setSiteUrl take a fixed literal address rather than url.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setImagePath(sendImgFriend());
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://sharesdk.cn");
        oks.show(this);
    }
}
