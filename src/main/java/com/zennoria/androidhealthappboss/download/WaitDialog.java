/*
 * Builds a spinner progress dialog with no title that ignores touches outside it and shows a fixed
 * message.
 */
package com.zennoria.androidhealthappboss.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class WaitDialog extends ProgressDialog {
    public WaitDialog(Context context) {
        super(context);

        // Must come before the dialog is shown, since window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(false);
        this.setProgressStyle(ProgressDialog.STYLE_SPINNER);//圆形
        this.setMessage("大飞机扣拉动");
    }

}
