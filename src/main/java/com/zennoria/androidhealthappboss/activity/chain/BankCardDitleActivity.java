/*
 * Shows one bound bank card, picked by the integer "id" extra (0 when absent), and lets the user
 * unbind it. onCreate sends the detail request before initView runs; the response callback then
 * fills the icon, bank name, masked number, holder name and a gradient background from
 * createRandomColorShape, all in views that initView assigns. Tapping the unbind text opens a
 * confirmation dialog whose confirming button shows the loading dialog and sends the unbind
 * request with the same token and id; that request's callbacks close the dialog.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.CustomImageView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardDitleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_carddetile_back;
    private CustomImageView iv_bankcarddetile_head;
    private TextView tv_bankcarddetile_bankname, tv_bankcarddetile_banknumber, tv_relieve_bankcard, carddetile_name;
    private LinearLayout lv_bankcarddetile_background, ll_bankcarddetile_f;
    private LoadingDialog loadingDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bank_card_ditle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        getbankcardDetile();
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        ll_bankcarddetile_f = (LinearLayout) findViewById(R.id.ll_bankcarddetile_f);
        lv_bankcarddetile_background = (LinearLayout) findViewById(R.id.lv_bankcarddetile_background);
        tv_relieve_bankcard = (TextView) findViewById(R.id.tv_relieve_bankcard);
        iv_carddetile_back = (ImageView) findViewById(R.id.iv_carddetile_back);
        iv_bankcarddetile_head = (CustomImageView) findViewById(R.id.iv_bankcarddetile_head);
        tv_bankcarddetile_bankname = (TextView) findViewById(R.id.tv_bankcarddetile_bankname);
        tv_bankcarddetile_banknumber = (TextView) findViewById(R.id.tv_bankcarddetile_banknumber);
        carddetile_name = (TextView) findViewById(R.id.carddetile_name);
        setListener();
    }

    private void setListener() {
        iv_carddetile_back.setOnClickListener(this);
        tv_relieve_bankcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_carddetile_back: {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
            break;
            case R.id.tv_relieve_bankcard: {
                // The negative button carries the confirming label and starts the unbind; the
                // positive button carries the cancelling label and only dismisses, so swapping the
                // two changes which tap unbinds.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("温馨提示");
                alertDialog.setIcon(R.mipmap.app_icon);
                alertDialog.setMessage("您确定要解绑这张银行卡吗？");
                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog is shown here, not inside sutmitRelieveRequese, whose
                        // callbacks close it.
                        dialog.dismiss();
                        loadingDialog.show();
                        sutmitRelieveRequese();
                    }
                });
                alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Posts the stored chain token and card id to CHAIN_BANKCARD_DETILE; no loading dialog is
     * shown for this request, so neither callback closes one.
     */
    private void getbankcardDetile() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        map.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        VolleyHttpRequest.String_request(Constant.CHAIN_BANKCARD_DETILE, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("-银行卡详情-", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    // On 000000 the data object must hold picAddress, bankName, cardNo, name,
                    // backgroundStart and backgroundEnd; a missing key throws JSONException
                    // partway through, leaving only the views set before it filled.
                    if (code.equals("000000")) {
                        JSONObject obj2 = obj.getJSONObject("data");
                        FunctionUtils.DownLoadImage(obj2.getString("picAddress"), iv_bankcarddetile_head, R.mipmap.mine_head);
                        tv_bankcarddetile_bankname.setText(obj2.getString("bankName"));
                        String number = obj2.getString("cardNo");
                        // Only the last four characters follow a fixed mask: "6222020012345678"
                        // becomes "**** **** **** **** 5678"; a number of four characters or
                        // fewer, such as "123", is appended whole.
                        if (number.length() > 4) {
                            tv_bankcarddetile_banknumber.setText("**** **** **** **** " + number.substring(number.length() - 4));
                        } else {
                            tv_bankcarddetile_banknumber.setText("**** **** **** **** " + number);
                        }
                        carddetile_name.setText(obj2.getString("name"));
                        // Both strings go through Color.parseColor, so the server must send a form
                        // it accepts, such as "#RRGGBB" or "#AARRGGBB"; they become the left and
                        // right ends of the card background.
                        int color1 = Color.parseColor(obj2.getString("backgroundStart"));
                        int color2 = Color.parseColor(obj2.getString("backgroundEnd"));
                        lv_bankcarddetile_background.setBackgroundDrawable(createRandomColorShape(color1, color2));


                    } else if (code.equals("000101")) {
                        // Any code other than 000000 and 000101 leaves the card views empty with
                        // no message.
                        new NotifyExitPop(BankCardDitleActivity.this, ll_bankcarddetile_f).createNotifyExitPop();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {
                // Only a toast is shown; the activity stays open with empty card views.
                ToastUtils.showShort(BankCardDitleActivity.this, "网络连接错误");
            }
        });

    }

    /**
     * Nothing here is random: the result is a left-to-right linear gradient from background1 to
     * background2 on a rectangle with 12 px corners, and because GradientDrawable takes the radius
     * in pixels it looks smaller on denser screens.
     */
    public Drawable createRandomColorShape(int background1, int background2) {
        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{background1, background2});
        //矩形
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        //四周圆角程度，相同
        bgDrawable.setCornerRadius(12);
        return bgDrawable;
    }

    /**
     * Posts the same token and id as the detail request to CHAIN_RELIEVE_BANKCARD; on 000000 the
     * screen closes with no result set, on any other code the server message is toasted and the
     * card stays shown.
     */
    private void sutmitRelieveRequese() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        map.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        VolleyHttpRequest.String_request(Constant.CHAIN_RELIEVE_BANKCARD, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                LogUtils.e("-解绑-", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        finish();
                        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    } else {
                        ToastUtils.showShort(BankCardDitleActivity.this, obj.getString("message"));
                    }

                } catch (JSONException e) {
                    // An unparseable body ends here after the loading dialog has already closed,
                    // so the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(BankCardDitleActivity.this, "网络连接错误");
            }
        });

    }


}
