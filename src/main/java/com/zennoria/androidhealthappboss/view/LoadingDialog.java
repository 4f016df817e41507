package com.zennoria.androidhealthappboss.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zennoria.androidhealthappboss.R;

/**
 * Small "loading" box shown over a screen while a request runs. show() and close() may be called
 * any number of times, also after the screen has gone.
 */
public class LoadingDialog {

    private final Context mContext;
    private final Dialog mDialog;

    public LoadingDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        view.setBackgroundDrawable(bg);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
    }

    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (!mDialog.isShowing()) {
            try {
                mDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // the window of the screen is already gone
            }
        }
    }

    public void close() {
        if (mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of the screen is already gone
            }
        }
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }
}
