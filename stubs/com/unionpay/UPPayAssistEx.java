// Stand-in for the UnionPay payment plugin (not served by any registry): opens a screen that can only cancel or fail, never pay.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** Request code of the payment screen; its answer is the "pay_result" extra. */
    public static final int REQUEST_CODE = 10;

    /** Opens the payment screen for the trade number tn; the caller gets onActivityResult. */
    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TN, tn);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
