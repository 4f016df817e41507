/*
 * Shows the app version and handles taps on the about screen: back closes it, the feedback row
 * opens ChainFeedBackActivity only when the stored chain_isLogin flag is true, the help row always
 * opens ChainProblemHelpActivity, and the service phone text opens a TelPop. Forward moves use the
 * next_* transition pair and the back arrow the pre_* pair.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.pop.TelPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

public class ChainAboutMineActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_about_back;
    private TextView tv_service_phone;
    private RelativeLayout rl_myopinion, rl_know369, rl_aboutmine_f, rl_givepraise;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_about_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {

        // The label is "V" followed by FunctionUtils.getVersionName, for example "V1.2.0" when the
        // version name is "1.2.0".
        TextView tv_version_code = (TextView) findViewById(R.id.tv_version_code);
        rl_aboutmine_f = (RelativeLayout) findViewById(R.id.rl_aboutmine_f);
        iv_about_back = (ImageView) findViewById(R.id.iv_about_back);
        rl_myopinion = (RelativeLayout) findViewById(R.id.rl_myopinion);
        rl_know369 = (RelativeLayout) findViewById(R.id.rl_know369);
        tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
        tv_version_code.setText("V" + FunctionUtils.getVersionName(this));
        setListener();
    }

    private void setListener() {
        rl_myopinion.setOnClickListener(this);
        rl_know369.setOnClickListener(this);
        tv_service_phone.setOnClickListener(this);
        iv_about_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_about_back: {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
            break;
            case R.id.rl_myopinion: {
                // The flag defaults to false, so a device that never stored chain_isLogin gets the
                // login toast instead of the feedback screen.
                if (SPUtils.getBoolean(this, "chain_isLogin", false)) {
                    startActivity(new Intent(this, ChainFeedBackActivity.class));
                    overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                } else {
                    ToastUtils.showShort(this, "请先登录");

                }


            }
            break;
            case R.id.rl_know369: {
                startActivity(new Intent(this, ChainProblemHelpActivity.class));
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

            }
            break;
            case R.id.tv_service_phone: {

                // The number comes from the service_phonenumber string resource and is passed with
                // the root layout rl_aboutmine_f to the popup.
                TelPop telPop = new TelPop(this, getResources().getString(R.string.service_phonenumber), rl_aboutmine_f);
                telPop.createTelPop();
            }
            break;

            default:
                break;
        }

    }


}
