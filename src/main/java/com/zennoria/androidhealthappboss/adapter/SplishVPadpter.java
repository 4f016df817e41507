/*
 * Pages through a fixed list of ready-made ImageViews in a ViewPager; each page is the ImageView
 * itself, used as its own key. When built with a context, every page also acts as a back button: a
 * tap finishes the hosting BaseActivity with a reverse slide transition.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;

import java.util.ArrayList;

public class SplishVPadpter extends PagerAdapter {
    // 存储图片的list
    private ArrayList<ImageView> bigPicList;
    /**
     * This is set to true only by the constructor that takes a context, and only then do pages get
     * the finishing click listener.
     */
    private boolean flag = false;
    private Context context;

    public SplishVPadpter(Context context, ArrayList<ImageView> picturesList) {
        this.context = context;
        this.bigPicList = picturesList;
        flag = true;
    }

    public SplishVPadpter(ArrayList<ImageView> picturesList) {
        // Without a context the pages are display-only, with no click behaviour.
        this.bigPicList = picturesList;
    }

    // 获取总长度
    @Override
    public int getCount() {
        // The list must be non-null here, because neither constructor replaces a null argument.
        return bigPicList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView it added, so a page matches only that same
        // instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(bigPicList.get(position));
        if (flag) {
            // The cast requires the context to be a BaseActivity.
            bigPicList.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //按back键效果
                    ((BaseActivity) context).finish();
                    ((BaseActivity) context).overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                }
            });
        }

        return bigPicList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // For a position below the list size, the modulo leaves it unchanged, so this removes the
        // same ImageView that instantiateItem added.
        container.removeView(bigPicList.get(position % bigPicList.size()));
    }
}
