// Stand-in for the UnionPay payment plugin's screen (not served by any registry): no payment can be made here; it answers "cancel" or "fail" only.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayActivity extends Activity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";
    public static final String PAY_RESULT = "pay_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever way the screen is left, the caller learns that nothing was paid.
        answer("cancel");

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        TextView info = new TextView(this);
        info.setGravity(Gravity.CENTER);
        info.setText("银联支付不可用（测试替身）\n订单号：" + getIntent().getStringExtra(EXTRA_TN));
        root.addView(info);

        Button fail = new Button(this);
        fail.setText("支付失败");
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("fail");
                finish();
            }
        });
        root.addView(fail);

        Button cancel = new Button(this);
        cancel.setText("取消支付");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("cancel");
                finish();
            }
        });
        root.addView(cancel);

        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        answer("cancel");
        super.onBackPressed();
    }

    private void answer(String result) {
        setResult(RESULT_CANCELED, new Intent().putExtra(PAY_RESULT, result));
    }
}
