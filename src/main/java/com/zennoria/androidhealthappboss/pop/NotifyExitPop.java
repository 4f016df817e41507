/*
 * Clears the chain login state as soon as it is built, then shows a full-screen popup with two
 * ways out. One goes to ChainLoginActivity to sign in again. The other clears the saved login
 * flags and closes every activity through MyApp. createNotifyExitPop runs exitLoginSetting,
 * inflates and shows the window, then binds the two text buttons and routes their clicks to
 * onClick.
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
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;

public class NotifyExitPop implements OnClickListener {

    private Context context;
    private PopupWindow mNofityExitPop;
    private View mParentView;
    private View mNotifyExit_view;
    private TextView mTv_notifyexit_relogin;
    private TextView mTv_notifyexit_return;

    public NotifyExitPop(Context context,View view) {
        this.context = context;
        mParentView = view;
    }

    public PopupWindow createNotifyExitPop() {
        // Runs before anything is shown, so the chain token is already gone even if the user never
        // taps a button.
        exitLoginSetting();
        mNotifyExit_view = View.inflate(context, R.layout.pop_notifyexit, null);
        mNofityExitPop = new PopupWindow(mNotifyExit_view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mNofityExitPop.showAtLocation(mParentView, Gravity.CENTER,0, 0);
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
        switch (v.getId())
        {
            case R.id.tv_notifyexit_relogin:
                mNofityExitPop.dismiss();
                Intent intent = new Intent(context, ChainLoginActivity.class);
                intent.putExtra("backFrom", 0);
                // The login screen is started before the current activity is finished. The casts
                // that follow need the context to be an Activity, or they throw
                // ClassCastException.
                context.startActivity(intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.next_in_anim,
                        R.anim.next_out_anim);
                break;

            case R.id.tv_notifyexit_return:
                mNofityExitPop.dismiss();
                // Both flags are written false before finishAllActivity closes the activities held
                // by MyApp.
                SPUtils.putBoolean(context, "isLogin", false);
                SPUtils.putBoolean(context, "save_password", false);
                MyApp app = MyApp.getInstance();
                app.finishAllActivity();
                break;
        }
    }

    /**
     * Called only from createNotifyExitPop. chain_isLogin is first written false and then removed,
     * so afterwards the key is absent.
     */
    private void exitLoginSetting()
    {
        FunctionUtils.setAlias(context);
        SPUtils.putBoolean(context, "chain_isLogin", false);
        SPUtils.remove(context, "chain_token");
        SPUtils.remove(context, "chain_isLogin");
    }
}
