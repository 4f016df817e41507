/*
 * Lets the user type feedback and post it to the server. A text watcher on the input box turns the
 * submit button on or off. A click on that button calls FeedBack, which sends the trimmed text and
 * the saved token to Constant.FEEDBACK. The reply's code decides whether the screen closes, opens
 * BossNotifyExitPop or shows the server's message. A failed request only shows a toast, and the
 * screen stays open so the user can send again.
 */
package com.zennoria.androidhealthappboss.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
    //定义控件
    private ImageView iv_feedback;//返回按钮
    private Button bt_feedback;//提交按钮
    private EditText et_feedback;//意见反馈
    private Toolbar toolbar_feedback;
    private LinearLayout feedback_layout;//根布局
    /**
     * 获取布局文件id
     */
    @Override
    protected int getContentViewId() {
        return R.layout.feedback_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before InitView runs, because every findViewById call there
        // searches this content view.
        setContentView(getContentViewId());
        InitView();
    }

    //初始化控件
    private void InitView() {
        feedback_layout= (LinearLayout) findViewById(R.id.feedback_layout);
        toolbar_feedback= (Toolbar) findViewById(R.id.toolbar_feedback);
        iv_feedback= (ImageView) findViewById(R.id.iv_feedback);
        et_feedback= (EditText) findViewById(R.id.et_feedback);
        bt_feedback= (Button) findViewById(R.id.bt_feedback);
        iv_feedback.setOnClickListener(this);
        bt_feedback.setOnClickListener(this);
        // The blank title is set before the toolbar becomes the support action bar, so no default
        // title text is shown on it.
        toolbar_feedback.setTitle("");
        setSupportActionBar(toolbar_feedback);

        // Only afterTextChanged does any work; the other two callbacks are required by the
        // interface and left empty.
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed length, so whitespace-only input keeps the button disabled.
                // FeedBack trims the text the same way before sending it.
                if(s.toString().trim().length()>0){
                    bt_feedback.setBackgroundResource(R.drawable.button_press_selector);
                    bt_feedback.setClickable(true);
                }else{
                    bt_feedback.setBackgroundResource(R.drawable.button_noclick_selector);
                    // setClickable has to come after setOnClickListener, because attaching a
                    // listener makes a view clickable again.
                    bt_feedback.setClickable(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回
            case R.id.iv_feedback:
                finish();
                // The transition call has to follow finish directly to replace the default exit
                // animation.
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            //意见反馈按钮  提交数据到服务器
            case R.id.bt_feedback:
                FeedBack();
                break;
        }
    }


    //提交数据到服务器
    private void FeedBack() {

        // The text is trimmed here as well, so the remark sent matches the length check in the
        // watcher.
        final String remaks = et_feedback.getText().toString().trim();

        Map<String, String> feedMap = new ArrayMap<String, String>();

        // The token is read from saved preferences with "" as the default, so a missing token is
        // sent as an empty value rather than left out.
        feedMap.put("token", SPUtils.getString(FeedBackActivity.this, "token", ""));
        feedMap.put("remark", remaks);

        //发送请求
        VolleyHttpRequest.String_request(Constant.FEEDBACK, feedMap, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {

                // The raw reply is logged at error level before parsing, so it shows up even when
                // the JSON turns out to be malformed.
                Log.e("00000000000",response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws if a key is absent. "message" is read with optString, so a
                    // reply without it is still handled by its code; a malformed reply lands in
                    // the catch block, which tells the user the submission failed.
                    String code = obj.getString("code");
                    String message = obj.optString("message");

                    // On code "000000" a confirmation toast is shown and the activity finishes,
                    // without the slide animation used by the back arrow.
                    if (code.equals("000000")) {
                        ToastUtils.showShort(FeedBackActivity.this,"您的意见已经提交");
                        finish();
                    }else if(code.equals("000101")){
                        // On code "000101" the popup is anchored to the root layout instead of
                        // showing a toast, and the screen stays open.
                        new BossNotifyExitPop(FeedBackActivity.this,feedback_layout).createNotifyExitPop();
                    }else {
                        // For any other code the server text is shown as is. It can be empty,
                        // because optString returns "" for a missing key.
                        ToastUtils.showShort(FeedBackActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(FeedBackActivity.this,"提交失败，请重试");
                }
            }

            @Override
            public void reqError(String error) {
                // Transport failures end here. The button keeps its current state, so the same
                // text can be sent again.
                ToastUtils.showShort(FeedBackActivity.this,"网络连接错误");
            }
        });
    }
}
