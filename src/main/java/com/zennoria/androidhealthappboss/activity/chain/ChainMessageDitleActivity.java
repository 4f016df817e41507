/*
 * Shows the text of one message. It reads an integer id and a title from the launching intent,
 * shows a loading dialog, and posts that id with the stored chain token to the message-detail
 * endpoint. If the code is "000000", the screen shows the intent's title and the returned content.
 * If it is "000101", a NotifyExitPop opens on the root layout, and any other code hides the
 * content layout and toasts the server message. The dialog is created before initView because
 * initView starts the request, and both callbacks close it.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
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

/*
*常见问题详情
* */

public class ChainMessageDitleActivity extends BaseActivity {
    private TextView tv_messageditle_title, tv_messageditle_content;
    private ImageView iv_messageditle_back;

    /**
     * messageId holds the intent's integer id as text, so it can go straight into the request map.
     */
    private String messageTitle, messageId;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_messageditle_all, ll_messageditle_f;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_message_ditle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        // The dialog must exist before initView runs, because the request it starts closes this
        // dialog in both callbacks.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        initView();
    }

    private void initView() {


        // getIntExtra falls back to 0, so an intent without "id" requests message "0"; adding ""
        // turns the int into the string the request map needs.
        messageId = getIntent().getIntExtra("id", 0) + "";
        messageTitle = getIntent().getStringExtra("messageTitle");
        ll_messageditle_f = (LinearLayout) findViewById(R.id.ll_messageditle_f);
        iv_messageditle_back = (ImageView) findViewById(R.id.iv_messageditle_back);
        tv_messageditle_title = (TextView) findViewById(R.id.tv_messageditle_title);
        tv_messageditle_content = (TextView) findViewById(R.id.tv_messageditle_content);
        ll_messageditle_all = (LinearLayout) findViewById(R.id.ll_messageditle_all);


        iv_messageditle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChainMessageDitleActivity.this.finish();
                // Called right after finish so the closing activity plays the backward transition
                // instead of the default one.
                ChainMessageDitleActivity.this.overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });

        // The request starts last so every view the callback writes to is already bound.
        getProblemDitle();

    }


    private void getProblemDitle() {
        LogUtils.e("-problemId-", messageId + "");
        Map<String, String> map = new ArrayMap<>();
        // The token comes from shared preferences under "chain_token"; if nothing was stored, an
        // empty string is sent.
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        map.put("id", messageId);
        VolleyHttpRequest.String_request(Constant.CHAIN_MESSAGE_DITLE, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                // Closing comes first so the dialog goes away even when parsing below throws.
                loadingDialog.close();
                LogUtils.e("--", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when "code" is absent; the catch below only
                    // prints it, which leaves the screen empty.
                    if (object.getString("code").equals("000000")) {
                        JSONObject jsonObject = object.getJSONObject("data");

                        // The title shown is the one passed in the intent; only the content is
                        // taken from the response's data object.
                        tv_messageditle_title.setText(messageTitle);
                        tv_messageditle_content.setText(jsonObject.getString("content"));

                    } else if (object.getString("code").equals("000101")) {
                        new NotifyExitPop(ChainMessageDitleActivity.this, ll_messageditle_f).createNotifyExitPop();
                    } else {
                        // On an unknown code the whole content block is hidden, so only the toast
                        // explains the failure.
                        ll_messageditle_all.setVisibility(View.GONE);
                        ToastUtils.showShort(ChainMessageDitleActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the dialog has already been closed above.
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(ChainMessageDitleActivity.this, "网络连接错误");
            }
        });
    }


}
