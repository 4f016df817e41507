/*
 * Loads the list of common questions once, when the screen opens, with no loading dialog. The
 * response is read twice: once as a JSONObject to get the code and message, and once into
 * ProblemListBean for the rows. A non-empty list goes to a fresh ProblemListAdapter. An empty list
 * or an unknown code hides the ListView and shows the empty image, and an unknown code also toasts
 * the server message. Code "000101" opens a NotifyExitPop on the root layout instead.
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

/*常见问题列表
* */
public class ChainMineProblemHelpActivity extends BaseActivity {

    /**
     * iv_empty_problem takes the list's place whenever there are no rows to show.
     */
    private ImageView iv_problem_back, iv_empty_problem;
    private ListView lv_problem;

    /**
     * The root layout that NotifyExitPop is anchored to.
     */
    private LinearLayout ll_problemhelp_f;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_problem_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        // Views are bound before the request starts because the callback writes to them.
        initView();
        getRequestProblem();
    }

    private void initView() {

        ll_problemhelp_f = (LinearLayout) findViewById(R.id.ll_problemhelp_f);
        iv_problem_back = (ImageView) findViewById(R.id.iv_problem_back);
        lv_problem = (ListView) findViewById(R.id.lv_problem);
        iv_empty_problem = (ImageView) findViewById(R.id.iv_empty_problem);

        iv_problem_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChainMineProblemHelpActivity.this.finish();
                // Plays the backward transition for this activity as it closes.
                ChainMineProblemHelpActivity.this.overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });

    }

    private void getRequestProblem() {

        // This overload of String_request takes no parameter map, so unlike the other chain
        // screens no token goes with this request.
        VolleyHttpRequest.String_request(Constant.CHAIN_MINEPROBLEM_HELP, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                LogUtils.e("--问题-", result);

                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // The whole response is turned into a bean before the code is checked; only
                    // the success branch reads it.
                    ProblemListBean bean = JsonUtilChain.json2Bean(result, ProblemListBean.class);
                    if (code.equals("000000")) {
                        List<ProblemListBean.DataBean> list = bean.data;
                        // A zero-length list falls through to the empty state, the same as an
                        // error code.
                        if (list.size() != 0) {
                            // A new adapter is built and set on each successful load; it is passed
                            // true as its second argument.
                            ProblemListAdapter problemListAdapter = new ProblemListAdapter(ChainMineProblemHelpActivity.this, true);
                            problemListAdapter.setClueList(list);
                            lv_problem.setAdapter(problemListAdapter);
                        } else {
                            // The list is hidden and the placeholder image shown together, so only
                            // one of them is ever visible after a load.
                            lv_problem.setVisibility(View.GONE);
                            iv_empty_problem.setVisibility(View.VISIBLE);
                        }
                    } else if (object.getString("code").equals("000101")) {
                        new NotifyExitPop(ChainMineProblemHelpActivity.this, ll_problemhelp_f).createNotifyExitPop();
                    } else {
                        lv_problem.setVisibility(View.GONE);
                        iv_empty_problem.setVisibility(View.VISIBLE);
                        // The server's message is shown on top of the empty state for unexpected
                        // codes.
                        ToastUtils.showShort(ChainMineProblemHelpActivity.this, object.getString("message"));
                    }

                } catch (JSONException e) {
                    // A malformed response is only printed, so the list keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // No dialog exists on this screen, so a network failure only shows a toast.
                ToastUtils.showShort(ChainMineProblemHelpActivity.this, "网络连接错误");
            }
        });

    }

}
