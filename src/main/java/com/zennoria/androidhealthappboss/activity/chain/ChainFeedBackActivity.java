/*
 * Collects a free-text feedback note and posts it with the stored chain_token. The submit view
 * starts with no click listener and a gray background, and a TextWatcher on the input switches it
 * on and off as the length changes. So onClick's submit branch can only be reached while the text
 * is 1 to 99 characters long. A submit shows the loading dialog and sends the token and the
 * trimmed remarks. The callback closes the dialog and then acts on the reply code: success toasts
 * and finishes, 000101 opens the exit popup, and any other code toasts the server message.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_feed_back;
    private TextView bt_feedback_chain;
    private Toolbar toolbar_chainfeedback;
    private EditText et_feedback_chain;
    /**
     * Created once in InitView and shared by every submit, and each callback path closes it.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout chain_feedback_layout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback_chain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        InitView();
    }

    private void InitView() {
        loadingDialog = new LoadingDialog(this);
        chain_feedback_layout = (LinearLayout) findViewById(R.id.chain_feedback_layout);
        toolbar_chainfeedback = (Toolbar) findViewById(R.id.toolbar_chainfeedback);
        iv_feed_back = (ImageView) findViewById(R.id.iv_feed_back);
        et_feedback_chain = (EditText) findViewById(R.id.et_feedback_chain);
        bt_feedback_chain = (TextView) findViewById(R.id.bt_feedback_chain);
        iv_feed_back.setOnClickListener(this);
        // Submit starts disabled: with a null listener a tap does nothing until afterTextChanged
        // attaches this activity.
        bt_feedback_chain.setOnClickListener(null);
        toolbar_chainfeedback.setTitle("");
        setSupportActionBar(toolbar_chainfeedback);
        et_feedback_chain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The bounds use the raw, untrimmed length: 1 to 99 characters enable submit, and
                // 0 or 100 and more disable it again. Text made only of spaces still enables it,
                // and the trimmed remarks then sent are empty.
                if (editable.length() > 0 && editable.length() < 100) {
                    bt_feedback_chain.setOnClickListener(ChainFeedBackActivity.this);
                    bt_feedback_chain.setBackgroundResource(R.drawable.orange_login_selector);
                } else {
                    bt_feedback_chain.setOnClickListener(null);
                    bt_feedback_chain.setBackgroundResource(R.drawable.button_noclick_selector);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves both the back icon and the submit view, told apart by view id. Submit
        // only reaches here while the watcher has a listener attached.
        switch (view.getId()) {
            case R.id.iv_feed_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.bt_feedback_chain:
                // The dialog is shown before the request and closed at the top of both callbacks,
                // so it stays up for the whole network round trip.
                loadingDialog.show();
                String remaks = et_feedback_chain.getText().toString().trim();
                Map<String, String> feedMap = new ArrayMap<>();
                // The token comes from the same chain_token preference that ChainCheckPleaseUser
                // reads, with an empty string if it was never stored.
                feedMap.put("token", SPUtils.getString(this, "chain_token", ""));
                feedMap.put("remarks", remaks);
                VolleyHttpRequest.String_request(Constant.CHAIN_FEED_BACK, feedMap
                        , new VolleyHandler<String>() {
                            @Override
                            public void reqSuccess(String response) {
                                loadingDialog.close();
                                LogUtils.e("00000000000", response);
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    String code = obj.getString("code");
                                    String message = obj.getString("message");
                                    if (code.equals("000000")) {
                                        ToastUtils.showShort(ChainFeedBackActivity.this, "提交成功，感谢您的反馈");
                                        // finish() is called here without
                                        // overridePendingTransition, so success leaves with the
                                        // default animation, unlike the back icon.
                                        finish();
                                    } else if (code.equals("000101")) {
                                        new NotifyExitPop(ChainFeedBackActivity.this, chain_feedback_layout).createNotifyExitPop();
                                    } else {
                                        ToastUtils.showShort(ChainFeedBackActivity.this, message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void reqError(String error) {
                                loadingDialog.close();
                                ToastUtils.showShort(ChainFeedBackActivity.this
                                        , "网络连接错误");
                            }
                        });
                break;
        }
    }
}
