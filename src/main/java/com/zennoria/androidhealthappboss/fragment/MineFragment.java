/*
 * Reads the login flag and profile strings from SPUtils each time the tab becomes visible and
 * shows them, and routes each row tap to an activity. The message, password and feedback rows go
 * through openLoggedIn, which checks the same flag. Logout asks for confirmation first, then
 * clears the login state and closes all activities.
 */
package com.zennoria.androidhealthappboss.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.AboutusActivity;
import com.zennoria.androidhealthappboss.activity.FeedBackActivity;
import com.zennoria.androidhealthappboss.activity.LoginActivity;
import com.zennoria.androidhealthappboss.activity.MessageListActivity;
import com.zennoria.androidhealthappboss.activity.ModifyPwdActivity;
import com.zennoria.androidhealthappboss.base.BaseFragment;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;

/**
 * The boss "mine" tab: name and mobile of the logged-in boss, messages, password change,
 * feedback, about, and logout. Entries that need the boss token open the login screen when
 * nobody is logged in.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_bossmine_name, tv_bossmine_mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_boss_mine;
    }

    /**
     * Only binds views and listeners; the text is filled later by showUser, so values saved after
     * login appear once the tab resumes or is shown again.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_bossmine_name = (TextView) view.findViewById(R.id.tv_bossmine_name);
        tv_bossmine_mobile = (TextView) view.findViewById(R.id.tv_bossmine_mobile);
        view.findViewById(R.id.tv_bossmine_message).setOnClickListener(this);
        view.findViewById(R.id.tv_bossmine_modify_pwd).setOnClickListener(this);
        view.findViewById(R.id.tv_bossmine_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_bossmine_about).setOnClickListener(this);
        view.findViewById(R.id.tv_bossmine_logout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /**
     * Hiding and showing a fragment does not call onResume, so the profile is refreshed here too
     * when the tab comes back into view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        // Skips when called before initView has set the views, or while detached, when getActivity
        // is null.
        if (tv_bossmine_name == null || getActivity() == null) {
            return;
        }
        if (SPUtils.getBoolean(getActivity(), "isLogin", false)) {
            tv_bossmine_name.setText(SPUtils.getString(getActivity(), "userName", ""));
            tv_bossmine_mobile.setText(SPUtils.getString(getActivity(), "userMobile", ""));
        } else {
            // With no login the mobile is cleared, so a previous user's number is not left on
            // screen.
            tv_bossmine_name.setText("未登录");
            tv_bossmine_mobile.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bossmine_about:
                open(AboutusActivity.class);
                break;
            case R.id.tv_bossmine_message:
                openLoggedIn(MessageListActivity.class);
                break;
            case R.id.tv_bossmine_modify_pwd:
                openLoggedIn(ModifyPwdActivity.class);
                break;
            case R.id.tv_bossmine_feedback:
                openLoggedIn(FeedBackActivity.class);
                break;
            // When nobody is logged in, tapping logout opens the login screen instead of the
            // dialog.
            case R.id.tv_bossmine_logout:
                if (!SPUtils.getBoolean(getActivity(), "isLogin", false)) {
                    openLogin();
                    break;
                }
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定退出登录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .show();
                break;
        }
    }

    private void openLoggedIn(Class<?> target) {
        if (SPUtils.getBoolean(getActivity(), "isLogin", false)) {
            open(target);
        } else {
            openLogin();
        }
    }

    /**
     * Assumes the fragment is attached, since getActivity is used without a check. The transition
     * call must follow startActivity to apply the slide animations to that launch.
     */
    private void open(Class<?> target) {
        startActivity(new Intent(getActivity(), target));
        getActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
    }

    private void openLogin() {
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        // Marks the launch with backFrom 0; login opens without the custom transition that open
        // uses.
        loginIntent.putExtra("backFrom", 0);
        startActivity(loginIntent);
    }

    /**
     * The same steps as the "return" choice of BossNotifyExitPop: drop the token and the login
     * flag, turn off the saved password, then close every activity.
     */
    private void logout() {
        // Runs before finishAllActivity, so the stored state is already logged out once every
        // screen closes; isLogin is removed and then stored as false.
        FunctionUtils.setAlias(getActivity());
        SPUtils.remove(getActivity(), "token");
        SPUtils.remove(getActivity(), "isLogin");
        SPUtils.putBoolean(getActivity(), "isLogin", false);
        SPUtils.putBoolean(getActivity(), "save_password", false);
        MyApp.getInstance().finishAllActivity();
    }
}
