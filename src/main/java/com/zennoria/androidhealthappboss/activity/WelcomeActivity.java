/*
 * Full-screen welcome screen that waits three seconds and then routes the user. On the first
 * launch it deletes any file at Constant.VEDIOPATH, opens SplishActivity and clears the stored
 * "isFirst" flag; on later launches it opens MainStartActivity. initView reads the flag, stores
 * device info, calls FunctionUtils.setAlias and creates the Handler that is shared by the delayed
 * task and onBackPressed.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;

import java.io.File;

public class WelcomeActivity extends BaseActivity {
	private ImageView iv_welcome;
	private TextView tv_welcome;
	private boolean isFirst;
	private Handler handler;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_welcome_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is set before setContentView so the layout is shown without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getContentViewId());
		initView();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isFirst) {
					File f = new File(Constant.VEDIOPATH);
					if (f.exists())
						f.delete();
					Intent intent = new Intent(WelcomeActivity.this, SplishActivity.class);
					WelcomeActivity.this.startActivity(intent);
					WelcomeActivity.this.finish();
					overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
					// The flag is written only after navigating, so if the task never runs, the
					// next launch is still treated as the first.
					SPUtils.putBoolean(WelcomeActivity.this, "isFirst", false);
				} else {
					enterMainActivity();

				}
			}
		}, 3000);
	}

	private void initView() {
		iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
		tv_welcome = (TextView) findViewById(R.id.tv_welcome);
		iv_welcome.setImageResource(R.mipmap.icon_welcome);
		isFirst = SPUtils.getBoolean(this, "isFirst", true);
		SPUtils.putString(this, "DeviceInfo", StringUtils.getDeviceInfo());
		FunctionUtils.setAlias(this);
		// The Handler must exist before onCreate posts the delayed task to it.
		handler = new Handler();
	}

	private void enterLoginActivity() {
		Intent intent = new Intent(WelcomeActivity.this, ChainLoginActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
		overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
	}
	
	private void enterMainActivity(){
		Intent intent = new Intent(WelcomeActivity.this, MainStartActivity.class);
		// "return_main" is set to 0 when entering from this screen.
		intent.putExtra("return_main", 0);
		startActivity(intent);
		WelcomeActivity.this.finish();
		overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
	}

	@Override
	public void onBackPressed() {
		// Back cancels the pending routing task so it cannot start a second screen, then finishes
		// and opens the login screen instead.
		handler.removeCallbacksAndMessages(null);
		super.onBackPressed();
		enterLoginActivity();
	}
}
