/*
 * Shows the about page. It binds its views, shows the app version, then fetches the page data once
 * from Constant.ABOUTUS. On a reply with code "000000" it fills in the public-account text, both
 * phone numbers and the logo, then recolors the numbers. Any other code or a request error leaves
 * the placeholders. Tapping a number opens a TelPop for it, and the back icon closes the page.
 */
package com.zennoria.androidhealthappboss.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.TelPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.StringFormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutusActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Parent view passed to each TelPop as its anchor.
     */
    private LinearLayout layout_aboutus ;
    private Toolbar toolbar_aboutus ;
    private ImageView iv_aboutus ;
    private ImageView iv_aboutus_logo ;
    private TextView tv_aboutus_weixin ;
    private TextView tv_about_versonname ;
    private TextView tv_aboutus_cooperation ;
    private TextView tv_aboutus_service ;

    /**
     * These stay null until GetMsg succeeds, so a phone tap before that passes null to TelPop.
     */
    private String weixin ;
    private String icon ;
    private String customPhone ;
    private String businessPhone ;


    @Override
    protected int getContentViewId() {
        return R.layout.aboutus_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        InitView();

    }

    private void InitView() {
        layout_aboutus = (LinearLayout) findViewById(R.id.layout_aboutus);
        toolbar_aboutus = (Toolbar) findViewById(R.id.toolbar_aboutus);
        iv_aboutus = (ImageView) findViewById(R.id.iv_aboutus);
        iv_aboutus_logo = (ImageView) findViewById(R.id.iv_aboutus_logo);
        tv_aboutus_weixin = (TextView) findViewById(R.id.tv_aboutus_weixin);
        tv_about_versonname = (TextView) findViewById(R.id.tv_about_versonname);
        tv_aboutus_cooperation = (TextView) findViewById(R.id.tv_aboutus_cooperation);
        tv_aboutus_service = (TextView) findViewById(R.id.tv_aboutus_service);

        tv_aboutus_cooperation.setOnClickListener(this);
        tv_aboutus_service.setOnClickListener(this);

        iv_aboutus.setOnClickListener(this);
        toolbar_aboutus.setTitle("");
        setSupportActionBar(toolbar_aboutus);
        // Concatenating with "" makes a null version name display as the text "null".
        tv_about_versonname.setText(""+ FunctionUtils.getVersionName(this));

        // Called last because the response callback writes into the views found above.
        GetMsg();

    }

    private void GetMsg() {
        final String url = Constant.ABOUTUS ;
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only "000000" is handled, and other codes are ignored without feedback. A
                    // missing key makes getString throw JSONException, which is only printed,
                    // possibly after some fields were already set.
                    if(obj.getString("code").equals("000000")){
                        JSONObject obj2 = obj.getJSONObject("data") ;

                        weixin = obj2.getString("weixin");
                        // The icon value is appended to Constant.BASIC_PATH_NEW to form the
                        // download URL.
                        icon = Constant.BASIC_PATH_NEW+obj2.getString("icon");
                        customPhone = obj2.getString("customPhone");
                        businessPhone = obj2.getString("businessPhone");

                        tv_aboutus_weixin.setText("微信公众号："+weixin);
                        // The phone texts must be set before SetTextColor, which reads them back
                        // from the views.
                        tv_aboutus_cooperation.setText(""+customPhone);
                        tv_aboutus_service.setText(""+businessPhone);

                        FunctionUtils.DownLoadImage(icon,iv_aboutus_logo,R.mipmap.icon_aboutus);
                        SetTextColor();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        });
    }


    private void SetTextColor() {
        // Rebuilds each phone label as styled text with R.color.bule_textcolor, passing
        // StringFormatUtil the trimmed label text and the number kept in the field.
        StringFormatUtil spanStr = new StringFormatUtil(this, tv_aboutus_cooperation.getText().toString().trim(), customPhone, R.color.bule_textcolor).fillColor();
        tv_aboutus_cooperation.setText(spanStr.getResult());

        StringFormatUtil spanStr2 = new StringFormatUtil(this, tv_aboutus_service.getText().toString().trim(),businessPhone,  R.color.bule_textcolor).fillColor();
        tv_aboutus_service.setText(spanStr2.getResult());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_aboutus :
                finish();
                // Applies the back transition after finish so it replaces the default closing
                // animation.
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break ;
            case R.id.tv_aboutus_cooperation :
                // Uses customPhone as fetched by GetMsg, not the styled view text.
                TelPop telPop = new TelPop(this,customPhone,layout_aboutus) ;
                telPop.createTelPop();

                break ;
            case R.id.tv_aboutus_service :
                TelPop telPop2 = new TelPop(this,businessPhone,layout_aboutus) ;
                telPop2.createTelPop();
                break ;
        }
    }
}
