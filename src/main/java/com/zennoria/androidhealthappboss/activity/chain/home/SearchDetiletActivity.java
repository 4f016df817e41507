/*
 * Search results screen: it titles the toolbar, places a new SearchFragment in ll_content and
 * posts the term from the "name" extra as a KeyWord event on the default EventBus. The back button
 * closes the screen with the same slide animation as the other search screens.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.events.KeyWord;
import com.zennoria.androidhealthappboss.fragment.SearchFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:首页搜索详情
 */

public class SearchDetiletActivity extends BaseActivity {


    private Toolbar toolbar;
    private ImageView backToolbar;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_businessadmin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView tv_title_toolbar = (TextView) findViewById(R.id.tv_title_toolbar);
        tv_title_toolbar.setText("搜索详情");
        backToolbar = (ImageView) findViewById(R.id.back_toolbar);

        initListener();

        // replace swaps out whatever fragment ll_content already holds; commit schedules the
        // transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content,new SearchFragment()).commit();

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // The term is posted exactly as received, so it is null if the extra was not set.
        EventBus.getDefault().post(new KeyWord(name));

    }

    private void initListener() {
        backToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
    }
}
