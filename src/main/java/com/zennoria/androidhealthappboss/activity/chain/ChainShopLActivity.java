/*
 * Shows a back arrow and two rows. The boss row opens MainActivity with return_main set to 0 when
 * the isLogin preference is true, and otherwise opens LoginActivity. The person row has no action.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.LoginActivity;
import com.zennoria.androidhealthappboss.activity.MainActivity;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.util.SPUtils;

public class ChainShopLActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_boss_back, rl_persion_back;
    private ImageView iv_shopl_back;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_shop_l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        iv_shopl_back = ((ImageView) findViewById(R.id.iv_shopl_back));
        rl_boss_back = ((RelativeLayout) findViewById(R.id.rl_boss_back));
        rl_persion_back = ((RelativeLayout) findViewById(R.id.rl_persion_back));
        rl_boss_back.setOnClickListener(this);
        rl_persion_back.setOnClickListener(this);
        iv_shopl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shopl_back:
                finish();
                // Calling overridePendingTransition right after finish applies the backward
                // animation to this screen as it closes.
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.rl_boss_back:
                // isLogin defaults to false, so a missing preference sends the user to the login
                // screen.
                if (SPUtils.getBoolean(this, "isLogin", false)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("return_main", 0);
                    startActivity(intent);
                    // Unlike the back arrow, neither branch finishes this screen, so it stays in
                    // the back stack beneath the new one.
                    overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                }
                break;
            case R.id.rl_persion_back:
                break;
        }
    }
}
