/*
 * Hosts the bottom-tab screen, where the checked button of a RadioGroup picks which fragment is
 * visible in the frame_main container. The starting tab comes from the return_main extra, used as
 * a child index into the group. The stored hasMultiShop flag chooses between two home fragments.
 * Each tab change recolours all buttons, then showFragment hides every existing fragment in one
 * transaction and shows or adds the chosen one in a second. The home fragment is rebuilt on each
 * selection, while the control and mine fragments are created once and afterwards only shown
 * again.
 */
package com.zennoria.androidhealthappboss.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.fragment.ControlFragmemnt;
import com.zennoria.androidhealthappboss.fragment.HomeFragment;
import com.zennoria.androidhealthappboss.fragment.MineFragment;
import com.zennoria.androidhealthappboss.fragment.NewHomeFragment;
import com.zennoria.androidhealthappboss.util.SPUtils;

public class MainActivity extends BaseActivity implements OnCheckedChangeListener {

	private FragmentManager manager;
	private HomeFragment homeFragment;
	// 多店铺时显示的首页
	private NewHomeFragment newHomeFragment;
	private ControlFragmemnt controlFragmemnt;
	private MineFragment mineFragment;
	private FragmentTransaction tran;
	private FragmentTransaction tran1;

	private RadioGroup group;
	private RelativeLayout rl_main;

	// 初始选中的底部标签序号
	private int sign;

	private String hasMultiShop = "";

	@Override
	protected int getContentViewId() {
		return R.layout.activity_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		if (savedInstanceState != null) {
			// 移除保存的fragment的状态，防止页面重叠
			String FRAGMENTS_TAG = "android:support:fragments";
			savedInstanceState.remove(FRAGMENTS_TAG);
		}
		sign = getIntent().getIntExtra("return_main", 0);
		// Read once per onCreate, so a change stored later only takes effect when this activity is
		// recreated; "1" selects NewHomeFragment, and anything else, including the default "0",
		// selects HomeFragment.
		hasMultiShop = SPUtils.getString(this, "hasMultiShop", "0");
		InitView(sign);
	}

	private void InitView(int sign) {
		manager = getSupportFragmentManager();
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		group = (RadioGroup) findViewById(R.id.rg_main);
		// The listener is attached before the initial button is checked so that setChecked fires
		// onCheckedChanged and the first fragment gets shown; in the other order the frame stays
		// empty.
		group.setOnCheckedChangeListener(this);
		// sign is a child index: return_main 0 checks the first button, while a value outside 0 to
		// childCount-1 yields null and setChecked throws.
		RadioButton v = (RadioButton) group.getChildAt(sign);
		v.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		/**
		 * 切换底部标签时，底部的颜色变化
		 */
		for (int i = 0; i < group.getChildCount(); i++) {
			// Each child of the group is cast to RadioButton, so the layout must hold nothing else
			// inside rg_main.
			RadioButton rb = (RadioButton) group.getChildAt(i);
			if (rb.isChecked()) {
				rb.setTextColor(Color.parseColor("#1a92ed"));
			} else {
				rb.setTextColor(Color.parseColor("#80434343"));
			}
		}
		// 实现页面跳转
		switch (checkedId) {
			case R.id.rb_home:// 首页
				showFragment(1);
				break;
			case R.id.rb_control:
				showFragment(2);
				break;
			case R.id.rb_mine:// 我的
				showFragment(3);
				break;

		}
	}

	/*
	 * 切换到不同页面
	 */
	public void showFragment(int value) {
		// 之前的页面都隐藏
		tran = manager.beginTransaction();
		// hide commits its own transaction, and the chosen fragment is shown or added in the
		// separate transaction tran1.
		hide(tran);

		tran1 = manager.beginTransaction();
		switch (value) {
			case 1: // 首页，每次重新创建
				// Only the home fragment matching the current flag is removed and recreated, so
				// returning to the home tab always reloads it from scratch.
				if (hasMultiShop.equals("1")) {
					if (newHomeFragment != null) {
						tran1.remove(newHomeFragment);
					}
					newHomeFragment = null;
					newHomeFragment = new NewHomeFragment();
					tran1.add(R.id.frame_main, newHomeFragment);
				} else {
					if (homeFragment != null) {
						tran1.remove(homeFragment);
					}
					homeFragment = null;
					homeFragment = HomeFragment.newInstance("1", 1);
					tran1.add(R.id.frame_main, homeFragment);
				}
				break;

			case 2:

				// Created on first selection and reused afterwards; later selections only show it,
				// so its view state survives tab switches.
				if (controlFragmemnt != null) {
					tran1.show(controlFragmemnt);
				} else {
					controlFragmemnt = new ControlFragmemnt();
					tran1.add(R.id.frame_main, controlFragmemnt);
				}
				break;
			case 3: // 我的
				if (mineFragment != null) {
					tran1.show(mineFragment);
				} else {
					mineFragment = new MineFragment();
					tran1.add(R.id.frame_main, mineFragment);
				}
				break;
			default:
				break;
		}
		tran1.commit();
	}

	/*
	 * 隐藏所有页面
	 */
	private void hide(FragmentTransaction tran) {
		if (newHomeFragment != null) {
			tran.hide(newHomeFragment);
		}
		if (homeFragment != null) {
			tran.hide(homeFragment);
		}
		if (controlFragmemnt != null) {
			tran.hide(controlFragmemnt);
		}
		if (mineFragment != null) {
			tran.hide(mineFragment);
		}

		tran.commit();
	}

	/*
	 * 不保存状态，防止fragment恢复后页面重叠
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	// 按返回键时直接关闭页面
	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
	}
}
