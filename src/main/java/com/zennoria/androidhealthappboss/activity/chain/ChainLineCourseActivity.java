/*
 * Shows a two-page course list in a ViewPager whose FragmentPagerAdapter serves an
 * EnrollingFragmemnt at index 0 and an EnrolledFragmemnt at index 1. onCreate calls initView,
 * which finds the views and calls initFragmengs. That method fills the shared fragments list and
 * then calls setListener to attach the adapter. The list has to be filled before the adapter is
 * set, because getItem and getCount read it. Tapping either tab label and swiping both go through
 * switchPager, which swaps the visible indicator image and moves the pager.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.home.OrderHistoryListActivity;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.fragment.chain.EnrolledFragmemnt;
import com.zennoria.androidhealthappboss.fragment.chain.EnrollingFragmemnt;

import java.util.ArrayList;
import java.util.List;

//连锁呼吸--- 新课程列表页面
public class ChainLineCourseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_course_back;
    private LinearLayout ll_course_select;
    private LinearLayout ll_course_noselect;
    private ImageView iv_loading;
    private ImageView iv_loadcomplet;
    private TextView tv_loading;
    private TextView tv_loadcomplet;
    private TextView tv_order_history;


    private ViewPager vp_course_viewPager;
    private EnrollingFragmemnt enrollingFragmemnt;
    private EnrolledFragmemnt enrolledFragmemnt;
    /**
     * Shared with the inner PagerAdapter. Its insertion order defines the page indices, so index 0
     * and 1 here must match the indicator choices in switchPager.
     */
    private List<Fragment> fragments;

    private FragmentManager manager;
    private FragmentTransaction tran1;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_line_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        manager = getSupportFragmentManager();
        tran1 = manager.beginTransaction();

        iv_course_back = (ImageView) findViewById(R.id.iv_course_back);
        ll_course_select = (LinearLayout) findViewById(R.id.ll_course_select);
        ll_course_noselect = (LinearLayout) findViewById(R.id.ll_course_noselect);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        iv_loadcomplet = (ImageView) findViewById(R.id.iv_loadcomplet);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        tv_loadcomplet = (TextView) findViewById(R.id.tv_loadcomplet);
        tv_order_history = (TextView) findViewById(R.id.tv_order_history);

        vp_course_viewPager = (ViewPager) findViewById(R.id.vp_course_viewPager);


        initFragmengs();
    }

    //初始化fragmeng集合
    private void initFragmengs() {
        fragments = new ArrayList<>();
        enrollingFragmemnt = new EnrollingFragmemnt();
        enrolledFragmemnt = new EnrolledFragmemnt();


        fragments.add(enrollingFragmemnt);
        fragments.add(enrolledFragmemnt);


        setListener();
    }

    //设置点击监听
    private void setListener() {
        iv_course_back.setOnClickListener(this);
        tv_loading.setOnClickListener(this);
        tv_loadcomplet.setOnClickListener(this);
        tv_order_history.setOnClickListener(this);


        // Built on the activity's support FragmentManager, so the pages are child fragments of
        // this activity rather than of another fragment.
        PagerAdapter adapter = new PagerAdapter(manager);
        vp_course_viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so the page next to the current one is still
        // created and kept.
        vp_course_viewPager.setOffscreenPageLimit(0);


        vp_course_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes are routed through switchPager so the indicator follows the page. The
                // setCurrentItem call inside it then targets the page already shown.
                switchPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //菜单视图切换
    public void switchPager(int position) {

        // Only positions 0 and 1 change the indicators. Any other value still reaches
        // setCurrentItem, so for example 2 leaves both images as they were.
        if (position == 0) {
            iv_loading.setVisibility(View.VISIBLE);
            iv_loadcomplet.setVisibility(View.GONE);

        } else if (position == 1) {

            iv_loading.setVisibility(View.GONE);
            iv_loadcomplet.setVisibility(View.VISIBLE);
        }
        vp_course_viewPager.setCurrentItem(position);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_course_back:
                finish();
                // Uses the backward animation pair, the reverse of the next_ pair used when
                // opening the order history.
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_order_history:
                startActivity(new Intent(this, OrderHistoryListActivity.class));
                //Activity跳转动画
                overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);

                break;

            //加载中
            case R.id.tv_loading:
                // Tab labels call switchPager directly rather than setCurrentItem, so the
                // indicator updates even if the pager is already on that page.
                switchPager(0);
                break;
            //加载完成
            case R.id.tv_loadcomplet:
                switchPager(1);
                break;
        }
    }

    //定义FragmengPaerAdapter适配
    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when it has no fragment attached for that
            // position, and it then receives the same instance held in the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Two, so the pager has exactly the pages 0 and 1.
            return fragments.size();
        }
    }


}
