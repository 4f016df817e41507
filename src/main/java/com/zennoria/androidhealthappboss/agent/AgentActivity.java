/*
 * Shows the agent status screen: onCreate binds the layout and adds a loading footer, and every
 * onStart requests the agent record for the token stored under "chain_token". The response
 * callback removes the footer and raises the exit popup for code "000101". It then parses the JSON
 * into an AgentBean, shows either the open or the not-open panel, picks a jewel icon by level,
 * toggles tvNo by the share of the total still remaining, and hands a transformed model to the
 * binding for the remaining fields.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.jdsjlzx.view.LoadingFooter;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.agent.modleView.AgentModel;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.databinding.ActivityAgentBinding;
import com.zennoria.androidhealthappboss.model.chain.AgentBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentActivity extends Activity {

    /**
     * Binding for activity_agent, assigned in onCreate before onStart can call getData, whose
     * callbacks read it.
     */
    ActivityAgentBinding bind;
    /**
     * Footer shown in Loading state while the request is pending; both reqSuccess and reqError
     * remove it.
     */
    LoadingFooter loadingFooter;
    /**
     * Level icons indexed by proxy level minus one: level "2" maps to icon[1] and "5" to icon[4];
     * any other value, null included, maps to icon[0].
     */
    int[] icon = {R.mipmap.cyan_jewel, R.mipmap.blue_jewel, R.mipmap.yellow_jewel, R.mipmap.red_jewel, R.mipmap
            .purple_jewel};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind = DataBindingUtil.setContentView(this, R.layout.activity_agent);


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgentActivity.this.finish();
                AgentActivity.this.overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });

        // Added only here, once per activity instance, and removed when the first response or
        // error arrives.
        loadingFooter = new LoadingFooter(this);
        loadingFooter.setState(LoadingFooter.State.Loading, true);
        bind.llContent.addView(loadingFooter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate requests the data again each time the screen
        // becomes visible, so coming back from another screen refreshes it.
        getData();
    }

    public void getData() {
        Log.e("lwltt", "getData " + String.format(Constant.Agent, SPUtils.getString(this, "chain_token", "")));
        // The token falls back to an empty string when none is stored, and the request is still
        // sent.
        VolleyHttpRequest.String_request(String.format(Constant.Agent, SPUtils.getString(this, "chain_token", "")),
                new VolleyHandler<String>() {

                    @Override
                    public void reqSuccess(String response) {
                        bind.llContent.removeView(loadingFooter);

                        //密钥不存在或密钥失效
                        try {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                // Only this code raises the exit popup, and handling still
                                // continues below; a body that is not JSON or lacks "code" throws
                                // JSONException, which is only printed.
                                if (jsonObject.getString("code").equals("000101")) {


                                    new NotifyExitPop(AgentActivity.this, AgentActivity.this.getWindow().getDecorView()
                                            .getRootView()).createNotifyExitPop();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.e("lwltt", "agent response " + response);

                            // A null bean leaves every view as it was.
                            AgentBean agentBean = JsonUtilChain.json2Bean(response, AgentBean.class);
                            if (agentBean != null) {
                                // Only the exact string "1" counts as open; any other value, null
                                // included, shows the not-open panel.
                                if ("1".equals(agentBean.getData().getIsProxy())) {
                                    bind.llNoOpen.setVisibility(View.GONE);
                                    bind.llOpen.setVisibility(View.VISIBLE);

                                } else {
                                    bind.llNoOpen.setVisibility(View.VISIBLE);
                                    bind.llOpen.setVisibility(View.GONE);
                                }
                                String level = agentBean.getData().getProxyLevel();
                                if ("5".equals(level)) {
                                    bind.ivGradeO.setImageResource(icon[4]);
                                } else if ("4".equals(level)) {
                                    bind.ivGradeO.setImageResource(icon[3]);
                                } else if ("3".equals(level)) {
                                    bind.ivGradeO.setImageResource(icon[2]);
                                } else if ("2".equals(level)) {
                                    bind.ivGradeO.setImageResource(icon[1]);
                                } else {
                                    bind.ivGradeO.setImageResource(icon[0]);
                                }
                                // Non-numeric or null totals land in the catch and leave tvNo's
                                // visibility unchanged.
                                try {
                                    float total = Float.parseFloat(agentBean.getData().getAddTotal());
                                    float used = Float.parseFloat(agentBean.getData().getDelTotal());
                                    // Share of the total still remaining: with total 100 and used
                                    // 85, (100-85)/100 = 0.15 < 0.2, so tvNo is shown; with used
                                    // 50 it is 0.5 and tvNo is hidden. A zero total throws
                                    // nothing, because float division gives NaN or infinity, and
                                    // only negative infinity passes the test.
                                    if ((total - used) / total < 0.2) {
                                        bind.tvNo.setVisibility(View.VISIBLE);
                                    } else {
                                        bind.tvNo.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Runs last, so an exception in the lines above skips it and the
                                // bound fields keep their old values.
                                bind.setAgent(AgentModel.transForm(agentBean));
                            }
                        } catch (Exception e) {
                            // Catches any runtime failure above, for example a null data object
                            // from getData(), and leaves the views in their previous state.
                            e.printStackTrace();
                            Log.e("lwltt", "22222 ");

                        }
                    }

                    @Override
                    public void reqError(String error) {
                        bind.llContent.removeView(loadingFooter);

                        Log.e("lwltt", "error " + error);
                    }
                });
    }


}
