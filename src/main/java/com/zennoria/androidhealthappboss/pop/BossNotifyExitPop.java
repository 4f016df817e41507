/*
 * Full-screen modal popup shown when the current login session has to end. createNotifyExitPop
 * first clears the saved token and login flag and calls FunctionUtils.setAlias, then inflates
 * pop_notifyexit, shows it centered over the parent view and wires its two buttons to onClick. One
 * button opens LoginActivity with a slide animation. The other clears the remaining login
 * preferences and finishes every activity through MyApp.
 */
package com.zennoria.androidhealthappboss.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.LoginActivity;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;

public class BossNotifyExitPop implements OnClickListener {

    private Context context;
    private View mParentView;

    public BossNotifyExitPop(Context context, View v) {
        this.context = context;
        this.mParentView = v;
    }

    private PopupWindow mNofityExitPop;
    // 通知退出的控件
    private View mNotifyExit_view;
    private TextView mTv_notifyexit_relogin, mTv_notifyexit_return;

    /**
     * Must run before any click, since findViews and setListener read the view inflated here and
     * onClick dismisses through mNofityExitPop. Session data is cleared before the popup appears,
     * so it is gone even if the user never taps a button.
     */
    public PopupWindow createNotifyExitPop() {
        // 退出相关设置
        exitLoginSetting();
        mNotifyExit_view = View.inflate(context, R.layout.pop_notifyexit, null);
        mNofityExitPop = new PopupWindow(mNotifyExit_view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mNofityExitPop.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        findViews();
        setListener();
        return mNofityExitPop;
    }

    private void findViews() {
        RelativeLayout rl_notifyexitpop = (RelativeLayout) mNotifyExit_view
                .findViewById(R.id.rl_notifyexitpop);
        FunctionUtils.PopView(rl_notifyexitpop);
        mTv_notifyexit_relogin = (TextView) mNotifyExit_view
                .findViewById(R.id.tv_notifyexit_relogin);
        mTv_notifyexit_return = (TextView) mNotifyExit_view
                .findViewById(R.id.tv_notifyexit_return);
    }

    private void setListener() {
        mTv_notifyexit_relogin.setOnClickListener(this);
        mTv_notifyexit_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notifyexit_relogin:
                mNofityExitPop.dismiss();
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.putExtra("backFrom", 0);
                context.startActivity(loginIntent);
                ((Activity) context).overridePendingTransition(
                        R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            case R.id.tv_notifyexit_return:
                mNofityExitPop.dismiss();
                // exitLoginSetting already removed isLogin; this stores an explicit false and also
                // turns off save_password before all activities are finished.
                SPUtils.putBoolean(context, "isLogin", false);
                SPUtils.putBoolean(context, "save_password", false);
                MyApp myApp = MyApp.getInstance();
                myApp.finishAllActivity();
                break;
            default:
                break;
        }

    }

    // 退出时的相关设置
    private void exitLoginSetting() {
        FunctionUtils.setAlias(context);
        SPUtils.remove(context, "token");
        SPUtils.remove(context, "isLogin");
    }
}
