package com.zennoria.androidhealthappboss.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.activity.TypeActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainLineCourseActivity;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.*;
import com.zennoria.androidhealthappboss.model.chain.ChainHomeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class HomeSmokeTest extends AppTest {
    private void open(Class<? extends Activity> c, Intent i) {
        i.setClass(RuntimeEnvironment.getApplication(), c);
        Robolectric.buildActivity(c, i).setup();
        settle();
    }

    @Test public void tab1() { open(MainStartActivity.class, new Intent().putExtra("fragmeng_from", 1)); }
    @Test public void tab2() { open(MainStartActivity.class, new Intent().putExtra("fragmeng_from", 2)); }
    @Test public void tab3() { open(MainStartActivity.class, new Intent().putExtra("fragmeng_from", 3)); }
    @Test public void tab4() { chainLogin("13900000001", "123456"); open(MainStartActivity.class, new Intent().putExtra("fragmeng_from", 4)); }
    @Test public void type() {
        ArrayList<ChainHomeBean.DataBean.VodeoTypeListBean> l = new ArrayList<>();
        for (int k = 1; k <= 3; k++) { ChainHomeBean.DataBean.VodeoTypeListBean b = new ChainHomeBean.DataBean.VodeoTypeListBean(); b.id = k; b.name = "t" + k; l.add(b); }
        open(TypeActivity.class, new Intent().putParcelableArrayListExtra("list", l).putExtra("videoTypeId", 2));
    }
    @Test public void search() { open(SearchActivity.class, new Intent()); }
    @Test public void searchDetail() { open(SearchDetiletActivity.class, new Intent().putExtra("name", "护理")); }
    @Test public void more() { open(MoreVideoActivity.class, new Intent().putExtra("typeId", 1)); }
    @Test public void enterprise() { open(EnterpriseActivity.class, new Intent().putExtra("title", "x").putExtra("videoTypeId", 1)); }
    @Test public void collect() { chainLogin("13900000001", "123456"); open(CollectActivity.class, new Intent()); }
    @Test public void playlog() { chainLogin("13900000001", "123456"); open(PlayLogActivity.class, new Intent()); }
    @Test public void orders() { chainLogin("13900000001", "123456"); open(OrderHistoryListActivity.class, new Intent()); }
    @Test public void video() { chainLogin("13900000001", "123456"); open(VideoPlayingActivity.class, new Intent().putExtra("video_group_id", 2L)); }
    @Test public void teacher() { open(TeacherDetailActivity.class, new Intent().putExtra("teacherID", 1)); }
    @Test public void course() { open(ChainLineCourseActivity.class, new Intent()); }
    @Test public void enroll() { open(EnrollDetailActivity.class, new Intent().putExtra("courseID", 1L).putExtra("isEnrolling", true)); }
    @Test public void player() { open(PlayerActivity.class, new Intent().putExtra("videoUrl", "http://localhost/x.mp4").putExtra("videoId", 101)); }
}
