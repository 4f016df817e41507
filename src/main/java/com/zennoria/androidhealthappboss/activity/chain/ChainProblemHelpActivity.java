/*
 * Fetches a list of help entries from the CHAIN_PROBLEM_HELP endpoint once, when the screen is
 * created, and shows them in a ListView or swaps the list for an empty-state image. onCreate
 * inflates the layout, initView binds the views and the back button, and getRequestProblem then
 * sends the request. The callback picks one of four outcomes from the response's code field: fill
 * the list, show the session-expired pop, show the server message, or show a parse-error toast.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.ProblemListAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.ProblemListBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainProblemHelpActivity extends BaseActivity {
    private ImageView iv_problem_back;
    private ListView lv_problem;
    private ImageView iv_empty_problem;
    private LinearLayout ll_problemhelp_f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_problem_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(getContentViewId());
        //初始化控件
        initView();
        //获取数据
        getRequestProblem();

    }

    private void initView() {
        ll_problemhelp_f = (LinearLayout) findViewById(R.id.ll_problemhelp_f);
        iv_problem_back = (ImageView) findViewById(R.id.iv_problem_back);
        lv_problem = (ListView) findViewById(R.id.lv_problem);
        iv_empty_problem = (ImageView) findViewById(R.id.iv_empty_problem);
        //标题栏的返回按钮
        iv_problem_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide-back animation pair is applied after finish so it replaces the default
                // exit transition.
                overridePendingTransition(R.anim.pre_in_anim,R.anim.pre_out_anim);
            }
        });
    }

    private void getRequestProblem() {
        VolleyHttpRequest.String_request(Constant.CHAIN_PROBLEM_HELP, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("--问题-",response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    // The whole body is mapped to a bean on every response, but its data list is
                    // only read in the 000000 branch.
                    ProblemListBean bean = JsonUtilChain.json2Bean(response, ProblemListBean.class);
                    if (code.equals("000000")) {
                            List<ProblemListBean.DataBean> list = bean.data;
                            // A non-empty list gets a fresh adapter; an empty one hides the list
                            // and shows the empty-state image instead.
                            if (list.size() != 0) {
                                ProblemListAdapter problemListAdapter = new ProblemListAdapter(ChainProblemHelpActivity.this, false);
                                problemListAdapter.setClueList(list);
                                lv_problem.setAdapter(problemListAdapter);
                            } else {
                                lv_problem.setVisibility(View.GONE);
                                iv_empty_problem.setVisibility(View.VISIBLE);
                            }

                    } else if (obj.getString("code").equals("000101")) {
                        //显示登录失效
                        NotifyExitPop notifyExitPop = new NotifyExitPop(ChainProblemHelpActivity.this, ll_problemhelp_f);
                        notifyExitPop.createNotifyExitPop();
                    } else {
                        lv_problem.setVisibility(View.GONE);
                        iv_empty_problem.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(ChainProblemHelpActivity.this, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lv_problem.setVisibility(View.GONE);
                    iv_empty_problem.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(ChainProblemHelpActivity.this, "数据异常");
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(ChainProblemHelpActivity.this, "网络连接错误");
            }
        });
    }
}
