/*
 * Full-screen modal confirm dialog with a caller-supplied title. createExitPop inflates pop_exit
 * and shows it centered over the parent view. findViews then fills in the title, and setListener
 * wires the confirm and cancel buttons to onClick. Confirm dismisses the popup and finishes every
 * activity through MyApp; cancel only dismisses it.
 */
package com.zennoria.androidhealthappboss.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

public class ExitPop implements OnClickListener {

    private PopupWindow exitPop;
    private TextView tv_exit_title, tv_exit_confirm, tv_exit_cancle;
    private Context context;
    private String title;
    private View exitPop_view;
    private View parentView;

    public ExitPop(Context context, String title, View parentView) {
        this.context = context;
        this.title = title;
        this.parentView = parentView;
    }

    /**
     * Must run before any click: exitPop and the button fields are assigned only here, and onClick
     * dismisses through exitPop.
     */
    public PopupWindow createExitPop() {
        exitPop_view = View.inflate(context, R.layout.pop_exit, null);
        exitPop = new PopupWindow(exitPop_view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        exitPop.setBackgroundDrawable(new ColorDrawable(0));
        exitPop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        findViews();
        setListener();
        return exitPop;
    }

    private void setListener() {
        tv_exit_confirm.setOnClickListener(this);
        tv_exit_cancle.setOnClickListener(this);
    }

    private void findViews() {
        RelativeLayout rl_exitpop = (RelativeLayout) exitPop_view
                .findViewById(R.id.rl_exitpop);
        FunctionUtils.PopView(rl_exitpop);
        tv_exit_title = (TextView) exitPop_view.findViewById(R.id.tv_exit_title);
        tv_exit_title.setText(title);
        tv_exit_confirm = (TextView) exitPop_view
                .findViewById(R.id.tv_exit_confirm);
        tv_exit_cancle = (TextView) exitPop_view
                .findViewById(R.id.tv_exit_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit_confirm:
                // Dismissed first, so the popup window is removed before the activities holding
                // its parent view are finished.
                exitPop.dismiss();
                MyApp myApp = MyApp.getInstance();
                myApp.finishAllActivity();
                break;
            case R.id.tv_exit_cancel:
                exitPop.dismiss();
                break;
            default:
                break;
        }
    }

}
