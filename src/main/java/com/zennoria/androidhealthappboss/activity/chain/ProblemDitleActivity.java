/*
 * Shows the title and content of one entry fetched by the id passed in the launching intent.
 * onCreate shows the loading dialog, then calls initView, which binds the views, wires the back
 * button and calls getProblemDitle. Both callbacks of that request close the dialog. The reply
 * code decides the outcome: the text is filled, NotifyExitPop appears, or ll_problem_all is hidden
 * and the server's message is toasted.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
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
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemDitleActivity extends BaseActivity {
    private ImageView iv_problemditle_back;
    private TextView tv_problemditle_content;
    private String problemId;
    private TextView tv_problemditle_title;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_problemditle_f;
    private LinearLayout ll_problem_all;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_problem_ditle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Shown before initView, so it covers the view binding and the whole request; only
        // getProblemDitle's callbacks close it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        initView();
    }

    private void initView() {
        // The launching intent must carry a String extra named 'id', because trim() is called on
        // it directly and a missing extra throws here. Surrounding whitespace is removed before
        // the id goes into the URL.
        problemId = getIntent().getStringExtra("id").trim();
        ll_problemditle_f = (LinearLayout) findViewById(R.id.ll_problemditle_f);
        iv_problemditle_back = (ImageView) findViewById(R.id.iv_problemditle_back);
        tv_problemditle_title = (TextView) findViewById(R.id.tv_problemditle_title);
        tv_problemditle_content = (TextView) findViewById(R.id.tv_problemditle_content);
        ll_problem_all = (LinearLayout) findViewById(R.id.ll_problem_all);
        iv_problemditle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProblemDitleActivity.this.finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
        getProblemDitle();
    }

    private void getProblemDitle (){
        LogUtils.e("-problemId-",""+problemId);
        // The trimmed id is substituted into the CHAIN_PROBLEM_DITLE format string.
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_PROBLEM_DITLE, problemId), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                LogUtils.e("-详情-",response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000000")) {
                        // A data object without 'title' or 'content' throws JSONException, which
                        // is caught below. If only content is missing, the title set just before
                        // stays on screen.
                        JSONObject obj2 = obj.getJSONObject("data");
                        tv_problemditle_title.setText(obj2.getString("title"));
                        tv_problemditle_content.setText(obj2.getString("content"));
                    } else if (obj.getString("code").equals("000101")) {
                        new NotifyExitPop(ProblemDitleActivity.this , ll_problemditle_f).createNotifyExitPop();
                    } else {
                        // For any code other than 000000 or 000101, the whole ll_problem_all
                        // layout is hidden, leaving only the root and back button, and the reply's
                        // message is toasted.
                        ll_problem_all.setVisibility(View.GONE);
                        ToastUtils.showShort(ProblemDitleActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(ProblemDitleActivity.this, "网络连接错误");
            }
        });
    }
}
