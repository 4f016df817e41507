/*
 * Hosts the chain-store main screen: a bottom bar of four tabs that swaps four fragments inside
 * one container, plus a touch fan-out to registered listeners. A tab number (1 home, 2 lecture, 3
 * outline, 4 mine) drives both showFragment, which hides every known fragment and then shows or
 * lazily adds the chosen one, and changeTebView, which highlights the matching tab. Both run at
 * startup with the number from the launching intent, and again on each tab click or a call to
 * toLec. Fragments are found again by their tags, so after the activity is recreated they are
 * reused rather than added twice.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.fragment.chain.ChainFragmentLect;
import com.zennoria.androidhealthappboss.fragment.chain.ChainHomeFragmemnt;
import com.zennoria.androidhealthappboss.fragment.chain.ChainMineFragmemnt;
import com.zennoria.androidhealthappboss.fragment.chain.ChainOutLineFragmemnt;
import com.zennoria.androidhealthappboss.pop.ExitPop;
import com.zennoria.androidhealthappboss.util.SPUtils;

import java.util.ArrayList;

/**
 * 连锁主界面  填充Fragment
 */
public class MainStartActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_startmain;
    private LinearLayout ll_home_tab,ll_outline_tab,ll_lec_tab;
    private RelativeLayout ll_mine_tab;
    private ImageView iv_home_tab,iv_outline_tab,iv_mine_tab,iv_lec_tab;
    private TextView tv_home_tab,tv_outline_tab,tv_mine_tab,tv_lec_tab,tv_start_messageicon;
    private RadioGroup group;
    /**
     * Each fragment field stays null until its tab is first shown or a fragment with its tag is
     * found in the manager; hide and showFragment skip null fields.
     */
    private ChainHomeFragmemnt chainHomeFragmemnt;
    private ChainFragmentLect chainLect;
    private ChainOutLineFragmemnt chainOutLineFragmemnt;
    private ChainMineFragmemnt chainMineFragmemnt;
    private FragmentManager manager;
    private FragmentTransaction tran,tran1;
    /**
     * Listeners notified of every touch before normal dispatch; ArrayList allows the same listener
     * to be registered more than once, and 10 is only the starting capacity.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MainStartActivity.MyOnTouchListener>(10);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        InitView();
    }

    private void InitView() {
        manager = getSupportFragmentManager();
        rl_startmain = (RelativeLayout) findViewById(R.id.rl_startmain);
        ll_home_tab = (LinearLayout) findViewById(R.id.ll_home_tab);
        ll_outline_tab = (LinearLayout) findViewById(R.id.ll_outline_tab);
        ll_mine_tab = (RelativeLayout) findViewById(R.id.ll_mine_tab);
        ll_lec_tab = (LinearLayout) findViewById(R.id.ll_lec_tab);
        iv_home_tab = (ImageView) findViewById(R.id.iv_home_tab);
        iv_outline_tab = (ImageView) findViewById(R.id.iv_outline_tab);
        iv_mine_tab = (ImageView) findViewById(R.id.iv_mine_tab);
        iv_lec_tab = (ImageView) findViewById(R.id.iv_lec_tab);
        tv_home_tab = (TextView) findViewById(R.id.tv_home_tab);
        tv_outline_tab = (TextView) findViewById(R.id.tv_outline_tab);
        tv_mine_tab = (TextView) findViewById(R.id.tv_mine_tab);
        tv_lec_tab = (TextView) findViewById(R.id.tv_lec_tab);
        tv_start_messageicon = (TextView) findViewById(R.id.tv_start_messageicon);
        // The red message badge shows by default when the "TabRedIsShow" preference has never been
        // written.
        if (SPUtils.getBoolean(MainStartActivity.this, "TabRedIsShow", true)){
            tv_start_messageicon.setVisibility(View.VISIBLE);
        } else {
            tv_start_messageicon.setVisibility(View.GONE);
        }
        // The caller picks the opening tab through the "fragmeng_from" extra; with no extra, tab 1
        // (home) opens.
        int form = getIntent().getIntExtra("fragmeng_from",1);
        showFragment(form);
        changeTebView(form);
        setListener();
    }

    private void setListener() {
        ll_home_tab.setOnClickListener(this);
        ll_outline_tab.setOnClickListener(this);
        ll_mine_tab.setOnClickListener(this);
        ll_lec_tab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab view maps to one tab number, and the same number goes to both showFragment and
        // changeTebView so the content and the highlight stay in step.
        switch (v.getId()){
            case R.id.ll_home_tab:
                showFragment(1);
                changeTebView(1);
                break;
            case R.id.ll_lec_tab:
                showFragment(2);
                changeTebView(2);
                break;
            case R.id.ll_outline_tab:
                showFragment(3);
                changeTebView(3);
                break;
            case R.id.ll_mine_tab:
                showFragment(4);
                changeTebView(4);
                break;
        }
    }

    /**
     *  进入课程首页
     */
    public void toLec() {
        // Public so code holding this activity can jump to tab 2, with the same effect as tapping
        // the lecture tab.
        showFragment(2);
        changeTebView(2);
    }

    //更换tabView
    private void changeTebView(int id) {
        // Sets the chosen tab's text to the main color and its selector icon, and resets the other
        // three to the fixed grey text and plain icon. A number outside 1–4 matches no case and
        // leaves all tabs unchanged.
        switch (id) {
            case 1:
                tv_home_tab.setTextColor(getResources().getColor(R.color.main));
                tv_outline_tab.setTextColor(Color.parseColor("#333333"));
                tv_mine_tab.setTextColor(Color.parseColor("#333333"));
                iv_home_tab.setImageResource(R.mipmap.chain_home_selector);
                iv_outline_tab.setImageResource(R.mipmap.chain_outline);
                iv_mine_tab.setImageResource(R.mipmap.chain_mine);
                tv_lec_tab.setTextColor(Color.parseColor("#333333"));
                iv_lec_tab.setImageResource(R.mipmap.chain_lect);
                break;
            case 2:
                tv_outline_tab.setTextColor(Color.parseColor("#333333"));
                tv_home_tab.setTextColor(Color.parseColor("#333333"));
                tv_mine_tab.setTextColor(Color.parseColor("#333333"));
                iv_outline_tab.setImageResource(R.mipmap.chain_outline);
                iv_home_tab.setImageResource(R.mipmap.chain_home);
                iv_mine_tab.setImageResource(R.mipmap.chain_mine);
                tv_lec_tab.setTextColor(getResources().getColor(R.color.main));
                iv_lec_tab.setImageResource(R.mipmap.chain_lect_selector);
                break;
            case 3:
                tv_outline_tab.setTextColor(getResources().getColor(R.color.main));
                tv_home_tab.setTextColor(Color.parseColor("#333333"));
                tv_mine_tab.setTextColor(Color.parseColor("#333333"));
                iv_outline_tab.setImageResource(R.mipmap.chain_outline_selector);
                iv_home_tab.setImageResource(R.mipmap.chain_home);
                iv_mine_tab.setImageResource(R.mipmap.chain_mine);
                tv_lec_tab.setTextColor(Color.parseColor("#333333"));
                iv_lec_tab.setImageResource(R.mipmap.chain_lect);
                break;
            case 4:
                tv_mine_tab.setTextColor(getResources().getColor(R.color.main));
                tv_outline_tab.setTextColor(Color.parseColor("#333333"));
                tv_home_tab.setTextColor(Color.parseColor("#333333"));
                iv_mine_tab.setImageResource(R.mipmap.chain_mine_selector);
                iv_outline_tab.setImageResource(R.mipmap.chain_outline);
                iv_home_tab.setImageResource(R.mipmap.chain_home);
                tv_lec_tab.setTextColor(Color.parseColor("#333333"));
                iv_lec_tab.setImageResource(R.mipmap.chain_lect);
                break;
        }
    }
    /*
         * 控制底部导航栏的方法
         */
    public void showFragment(int value) {
        // After the activity is recreated the manager restores the fragments but these fields
        // start null; looking them up by the tags used in add lets hide act on them and stops a
        // second copy being added.
        if (chainHomeFragmemnt == null) chainHomeFragmemnt = (ChainHomeFragmemnt) manager.findFragmentByTag("chain_home");
        if (chainLect == null) chainLect = (ChainFragmentLect) manager.findFragmentByTag("chain_lect");
        if (chainOutLineFragmemnt == null) chainOutLineFragmemnt = (ChainOutLineFragmemnt) manager.findFragmentByTag("chain_outline");
        if (chainMineFragmemnt == null) chainMineFragmemnt = (ChainMineFragmemnt) manager.findFragmentByTag("chain_mine");
        // Hiding is committed in its own transaction by hide, so showing the chosen fragment needs
        // the second transaction tran1.
        tran = manager.beginTransaction();
        // 首先检测游览所有Fragment隐藏
        hide(tran);
        tran1 = manager.beginTransaction();
        switch (value) {
            case 1:
                if (chainHomeFragmemnt != null) {
                    tran1.show(chainHomeFragmemnt);
                } else {
                    chainHomeFragmemnt = new ChainHomeFragmemnt();
                    // The tag passed here is the one the lookups above use, so the two must match
                    // for restored fragments to be found.
                    tran1.add(R.id.frame_start_main, chainHomeFragmemnt, "chain_home");
                }
                break;
            case 2:
                if (chainLect != null) {
                    tran1.show(chainLect);
                } else {
                    chainLect = new ChainFragmentLect();
                    tran1.add(R.id.frame_start_main, chainLect, "chain_lect");
                }
                break;
            case 3:
                if (chainOutLineFragmemnt != null) {
                    tran1.show(chainOutLineFragmemnt);
                } else {
                    chainOutLineFragmemnt = new ChainOutLineFragmemnt();
                    tran1.add(R.id.frame_start_main, chainOutLineFragmemnt, "chain_outline");
                }
                break;
            case 4:
                if (chainMineFragmemnt != null) {
                    tran1.show(chainMineFragmemnt);
                } else {
                    chainMineFragmemnt = new ChainMineFragmemnt();
                    tran1.add(R.id.frame_start_main, chainMineFragmemnt, "chain_mine");
                }
                break;
            // For an unknown value nothing is shown, yet hide has already run, so the container is
            // left with every fragment hidden.
            default:
                break;
        }
        tran1.commit();
    }

    /**
     * Hides every fragment that exists and commits the passed transaction itself, so callers must
     * not commit it again.
     */
    private void hide(FragmentTransaction tran) {
        if (chainHomeFragmemnt != null) {
            tran.hide(chainHomeFragmemnt);
        }
        if (chainOutLineFragmemnt != null) {
            tran.hide(chainOutLineFragmemnt);
        }
        if (chainMineFragmemnt != null) {
            tran.hide(chainMineFragmemnt);
        }
        if (chainLect != null) {
            tran.hide(chainLect);
        }
        tran.commit();
    }

    @Override
    public void onBackPressed() {//点击返回键退出应用程序
        // Back never finishes directly; it opens an exit confirmation popup anchored to the root
        // layout.
        new ExitPop(this, "确定要退出吗？", rl_startmain).createExitPop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees the event first and its return value is ignored; the
        // result always comes from the normal dispatch.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Lets fragments or other views observe raw touches through registerMyOnTouchListener without
     * replacing this activity's dispatch.
     */
    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        // Removes one occurrence; if a listener was registered twice it is still called once after
        // a single unregister.
        onTouchListeners.remove(myOnTouchListener);
    }
}
