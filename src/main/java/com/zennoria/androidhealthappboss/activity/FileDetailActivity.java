/*
 * Shows one customer's profile and gives access to that customer's consumption records and
 * body-measurement history. The customer id, shop id and phone number come from the launching
 * intent. InitView wires up the views, shows the loading dialog and calls getMailData. getMailData
 * fills in the name, phone, shop, counselor and photo from the reply. The two record buttons
 * forward userId and shopId to FDConsumeActivity and FDAnysizeActivity, and the phone row opens
 * TelPop with the intent's mobile number.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.pop.TelPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.CustomImageView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDetailActivity extends BaseActivity implements View.OnClickListener {
    //定义控件
    private ImageView iv_filedetail_back;//返回
    private RelativeLayout fd_rl_consume;//消费记录 按钮
    private RelativeLayout fd_rl_anysize;//体质检测 按钮
    private RelativeLayout rl_phont_filedetail;//电话 按钮
    private LinearLayout ll_filedetail_all;//根布局
    private CustomImageView iv_filedetail_photo;//客户头像
    private TextView tv_filedetail_customname;//客户姓名
    private TextView tv_filedetail_custommobile;//客户电话
    private TextView tv_filedetail_customfrom;//客户所属门店
    private TextView iv_filedetail_custom_counselor;//客户顾问

    private Toolbar toolbar_filedetail;
    /**
     * Shown right before the detail request, and closed at the start of both callbacks.
     */
    private LoadingDialog loadingDialog;
    //总用户传递过来的数据
    private String userId;
    /**
     * Both ids are forwarded unchanged to the two record screens, so they depend on InitView
     * having filled them.
     */
    private String shopId;

    /**
     * 获取布局文件id
     */
    @Override
    protected int getContentViewId() {
        return R.layout.filedetail_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        InitView();
    }

    //初始化控件
    private void InitView() {
        //显示加载中 tip
        loadingDialog = new LoadingDialog(this);

        //获取顾客id
        userId = String.valueOf(getIntent().getLongExtra("userId", 0));
        //获取门店id
        shopId = getIntent().getStringExtra("shopId");
        //实例化控件
        ll_filedetail_all = (LinearLayout) findViewById(R.id.ll_filedetail_all);
        fd_rl_consume = (RelativeLayout) findViewById(R.id.fd_rl_consume);
        fd_rl_anysize = (RelativeLayout) findViewById(R.id.fd_rl_anysize);
        rl_phont_filedetail = (RelativeLayout) findViewById(R.id.rl_phont_filedetail);

        iv_filedetail_photo = (CustomImageView) findViewById(R.id.iv_filedetail_photo);
        tv_filedetail_customname = (TextView) findViewById(R.id.tv_filedetail_customname);
        tv_filedetail_custommobile = (TextView) findViewById(R.id.tv_filedetail_custommobile);
        tv_filedetail_customfrom = (TextView) findViewById(R.id.tv_filedetail_customfrom);
        iv_filedetail_custom_counselor = (TextView) findViewById(R.id.iv_filedetail_custom_counselor);

        iv_filedetail_back = (ImageView) findViewById(R.id.iv_filedetail_back);
        toolbar_filedetail = (Toolbar) findViewById(R.id.toolbar_filedetail);
        toolbar_filedetail.setTitle("");
        setSupportActionBar(toolbar_filedetail);

        //监听
        fd_rl_consume.setOnClickListener(this);
        fd_rl_anysize.setOnClickListener(this);
        rl_phont_filedetail.setOnClickListener(this);
        iv_filedetail_back.setOnClickListener(this);

        // The dialog is shown before the request starts, and each callback closes it first,
        // whatever the reply holds.
        loadingDialog.show();
        getMailData(userId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_filedetail_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            //电话
            case R.id.rl_phont_filedetail:
                // The number comes from the launching intent, not from the detail reply; the
                // reply's mobile is only written into the text view.
                TelPop telPop = new TelPop(FileDetailActivity.this,getIntent().getStringExtra("mobile"),ll_filedetail_all);
                telPop.createTelPop();
                break;
            //消费记录
            case R.id.fd_rl_consume:
                Intent intent = new Intent(FileDetailActivity.this, FDConsumeActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            //体质测量
            case R.id.fd_rl_anysize:
                Intent intent1 = new Intent(FileDetailActivity.this, FDAnysizeActivity.class);
                intent1.putExtra("userId", userId);
                intent1.putExtra("shopId",shopId);
                startActivity(intent1);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
        }
    }

    //请求网络,获取头像跟详细数据
    private void getMailData(String userId) {

        // The URL template gets the token, userId and shopId in that order. A shopId of "0"
        // becomes an empty string: for example, shopId "0" with userId "88" fills in "88" and "".
        String url = String.format(Constant.CUSTOM_MESSAGE_DETILE,
                SPUtils.getString(FileDetailActivity.this, "token", ""), userId, shopId.equals("0") ? "" : shopId);

        // This overload takes only a URL, unlike the map-based calls in the other screens, so
        // every parameter travels in the formatted URL.
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // The dialog is closed before parsing, so it disappears even when the JSON
                // handling below throws.
                loadingDialog.close();
                LogUtils.e("店铺id",shopId);
                LogUtils.e("-顾客详情-", response);

                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    // getString throws on a missing key, so a reply without "message" skips
                    // straight to the catch block, even when its code is "000000".
                    String message = obj.getString("message");
                    if (code.equals("000000")) {
                        // The fields are read one by one with getString. If any key is missing,
                        // the steps stop there and the texts already set stay as they are.
                        JSONObject obj2 = obj.getJSONObject("data");
                        tv_filedetail_customname.setText(obj2.getString("name"));
                        tv_filedetail_custommobile.setText("电话："+obj2.getString("mobile"));
                        tv_filedetail_customfrom.setText("所属门店："+obj2.getString("shopName"));
                        iv_filedetail_custom_counselor.setText("顾问：" + obj2.getString("employeeName"));

                        // The URL, target view and R.mipmap.defaultuserphoto are handed to
                        // FunctionUtils.DownLoadImage, which loads the customer photo into the
                        // round image view.
                        FunctionUtils.DownLoadImage(obj2.getString("photoUrl"),iv_filedetail_photo, R.mipmap.defaultuserphoto);

                    }else if(code.equals("000101")){
                        new BossNotifyExitPop(FileDetailActivity.this,ll_filedetail_all).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(FileDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged. The dialog is already closed, and no toast
                    // tells the user anything.
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                // The dialog is closed before the toast, so the screen does not stay blocked after
                // a network failure.
                ToastUtils.showShort(FileDetailActivity.this, "网络连接错误");
            }
        });
    }
}
