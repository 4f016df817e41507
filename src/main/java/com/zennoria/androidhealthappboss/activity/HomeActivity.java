/*
 * Hosts HomeFragment inside fm_homeactivity. It passes "0" and the intent's "date_range" to the
 * fragment, with 1 when the extra is absent.
 */
package com.zennoria.androidhealthappboss.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.fragment.HomeFragment;

public class HomeActivity extends BaseActivity {
   /*
    * 获取布局文件id
    *
    */
    @Override
    protected int getContentViewId() {
        return R.layout.homeactivity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace instead of add, so any fragment already in the container is swapped out rather
        // than stacked on top.
        fragmentTransaction.replace(R.id.fm_homeactivity, HomeFragment.newInstance("0", getIntent().getIntExtra("date_range", 1)));
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the reverse slide animation is applied, the same one
        // the back arrows in the other screens use.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
    }
}
