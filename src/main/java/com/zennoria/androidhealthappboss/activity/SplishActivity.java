/*
 * Shows a full-screen first-run guide: a ViewPager pages through images while a row of dots marks
 * the current page. Each resource from getImgRes makes one ImageView page and one dot, so dots and
 * pages always match in count. onPageSelected moves the checked background from prePosition to the
 * new page. On the last page the dots hide and a start button fades in, which opens
 * MainStartActivity and closes this screen. Pressing back opens MainActivity instead.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.adapter.SplishVPadpter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 欢迎界面的首个界面
 */

public class SplishActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private ViewPager mVp;
    private Button splish_bt;
    private LinearLayout llPoints;
    private ArrayList<ImageView> mList;
    /**
     * Index of the dot that is checked now; it starts at 0 to match dot 0, which is checked by
     * hand during setup.
     */
    private int prePosition = 0;
    private int width,height;
    private int distance;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getContentViewId());
        this.initViewAndSetData();
    }

    private void initViewAndSetData() {
        mVp = (ViewPager) findViewById(R.id.splish_vp);
        splish_bt = (Button) findViewById(R.id.splish_bt);
        llPoints = (LinearLayout) findViewById(R.id.splish_ll_points);

        // Dots are 12dp squares spaced by a 10dp left margin, converted to pixels for this
        // screen's density.
        width = DisplayUtil.dip2px(this,12);
        height = DisplayUtil.dip2px(this,12);
        distance = DisplayUtil.dip2px(this,10);

        int[] imgRes = getImgRes();
        //创建ImageView的集合
        mList = new ArrayList<>();
        //创建单选状态的小圆点
        for (int i = 0; i < imgRes.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);   //居中显示，不裁剪
            iv.setBackgroundResource(imgRes[i]);  //根据i值得不同，添加相应的图片
            mList.add(iv);

            View view = new View(this);
            view.setBackgroundResource(R.drawable.adver_splish_nocheck);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Every dot, the first included, gets the left margin.
            params.leftMargin = distance;
            view.setLayoutParams(params);

            llPoints.addView(view);
        }

        //监听什么时候变
        mVp.setOnPageChangeListener(this);
        //默认选中第一个小圆点
        llPoints.getChildAt(0).setBackgroundResource(R.drawable.adver_splish_check);

        // Dot 0 was checked by hand above because page 0 is shown first, and that must agree with
        // prePosition = 0.
        SplishVPadpter adapter = new SplishVPadpter(mList);
        //给ViewPage设置适配器
        mVp.setAdapter(adapter);


    }



    //得到图片的Res值  用于判断添加进去小圆点的个数
    private int[] getImgRes(){
        // Four entries give four pages and four dots; adding a resource here adds one of each.
        return new int[]{R.mipmap.icon_splish1,R.mipmap.icon_splish2,
                R.mipmap.icon_splish3,R.mipmap.icon_splish4};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old dot is unchecked before the new one is checked, so if both positions are the
        // same the dot still ends up checked.
        llPoints.getChildAt(prePosition).setBackgroundResource(R.drawable.adver_splish_nocheck);
        llPoints.getChildAt(position).setBackgroundResource(R.drawable.adver_splish_check);
        prePosition = position;

        // With four images the last index is 3, so the button appears only on the fourth page.
        if (position == (mList.size() - 1)){
            splish_bt.setVisibility(View.VISIBLE);
            llPoints.setVisibility(View.GONE);

            //给按钮一个渐显动效

            AlphaAnimation aa = new AlphaAnimation(0.0f,1.0f);
            // Fades from fully transparent to opaque over 1000 ms, once.
            aa.setDuration(1000);//设置执行时间
            aa.setRepeatCount(0);//0是不重复的意思
            splish_bt.startAnimation(aa);
            // The click listener is set again each time the last page is selected, replacing the
            // one before.
            splish_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent start_intent = new Intent(SplishActivity.this,MainStartActivity.class);
                    start_intent.putExtra("return_main",0);
                    startActivity(start_intent);
                    SplishActivity.this.finish();
                    overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);
                }
            });
        } else {
            // Leaving the last page shows the dots again and hides the start button.
            llPoints.setVisibility(View.VISIBLE);
            splish_bt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; afterwards MainActivity is still started with the same
        // return_main extra that the start button passes to MainStartActivity.
        super.onBackPressed();
        Intent start_intent = new Intent(SplishActivity.this,MainActivity.class);
        start_intent.putExtra("return_main",0);
        startActivity(start_intent);
        SplishActivity.this.finish();
        overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);
    }
}
