// Stand-in for the Alipay SDK (not served by any registry): Alipay is billing and is not rebuilt, so
// every payment answers unpaid (resultStatus 6001, cancelled), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks in the real SDK, so callers run it off the main thread. Result: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={payment not available};result={}";
    }
}
