/*
 * Holds an agent's summary values as strings for data binding and supplies the click handlers that
 * the bound views call. transForm copies the fields out of an AgentBean's data, and leaves all of
 * them null when that data is null. Some getters return display text built from the raw fields
 * rather than the raw values. Each handler logs the click and then either navigates through
 * Navigator or, for help, fetches a URL and opens it in WebViewActivity.
 */
package com.zennoria.androidhealthappboss.agent.modleView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.util.Log;
import android.view.View;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.WebViewActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.AgentBean;
import com.zennoria.androidhealthappboss.util.Navigator;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentModel extends BaseObservable {

    String isProxy;
    String proxyLevelName;
    String proxyLevel;
    String addTotal;
    String delTotal;
    String profit;
    String updateTip;
    String s = "0";

    public String getS() {
        return "0";
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * Builds a fresh model each call; fields not present in the bean's data stay null.
     */
    public static AgentModel transForm(AgentBean agentBean) {
        AgentModel agentModel = new AgentModel();
        if (agentBean.getData() != null) {
            agentModel.setIsProxy(agentBean.getData().getIsProxy());
            agentModel.setProxyLevelName(agentBean.getData().getProxyLevelName());
            agentModel.setProxyLevel(agentBean.getData().getProxyLevel());
            agentModel.setAddTotal(agentBean.getData().getAddTotal());
            agentModel.setDelTotal(agentBean.getData().getDelTotal());
            agentModel.setProfit(agentBean.getData().getProfit());
            agentModel.setUpdateTip(agentBean.getData().getUpdateTip());

        }

        return agentModel;
    }

    /**
     * Help goes through a network request in getData instead of navigating directly.
     */
    public void help(View view) {
        Log.e("lwltt", "click help");
        getData(view.getContext());
    }

    public void open(View view) {
        Log.e("lwltt", "click open");
        Navigator.toOpenAgent(view.getContext());
    }

    public void recordBuy(View view) {
        Log.e("lwltt", "click recordBuy");
        Navigator.toRecordBuy(view.getContext());
    }

    public void agentGive(View view) {
        Log.e("lwltt", "click agentGive");
        Navigator.toAgentGive(view.getContext());
    }

    public void detailView(View view) {
        Log.e("lwltt", "click detailView");
        // Stays 0 when either total is null or not a number, because the parse exception is caught
        // and only printed.
        int last = 0;
        try {
            last = Integer.parseInt(addTotal) - Integer.parseInt(delTotal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the raw profit, without the unit getProfit adds, plus a text showing used and
        // remaining slots; for example delTotal "3" and addTotal "10" give 3 used and 7 remaining.
        Navigator.toDetailView(view.getContext(), profit, "激活名额实际消耗" + delTotal + "个，剩余" + last + "个");
    }

    public void gradeAgent(View view) {
        Log.e("lwltt", "click gradeAgent");
        Navigator.toGradeAgent(view.getContext());
    }

    public String getIsProxy() {
        return isProxy;
    }

    public void setIsProxy(String isProxy) {
        this.isProxy = isProxy;
    }

    public String getProxyLevelName() {


        return proxyLevelName;
    }

    public void setProxyLevelName(String proxyLevelName) {
        this.proxyLevelName = proxyLevelName;
    }

    /**
     * Returns a summary sentence instead of the stored value: with addTotal "10" and delTotal "3"
     * it reports 10 bought, 3 used and 7 left. A non-numeric total leaves the remainder at 0.
     */
    public String getAddTotal() {
        int last = 0;
        try {
            last = Integer.parseInt(addTotal) - Integer.parseInt(delTotal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "共购买" + addTotal + "个激活名额，已消耗" + delTotal + "个，剩余" + last + "个";
    }

    public void setAddTotal(String addTotal) {
        this.addTotal = addTotal;
    }

    public String getProxyLevel() {
        return proxyLevel;
    }

    public void setProxyLevel(String proxyLevel) {
        this.proxyLevel = proxyLevel;
    }

    public String getDelTotal() {
        return delTotal;
    }

    public void setDelTotal(String delTotal) {
        this.delTotal = delTotal;
    }

    /**
     * Appends the currency unit for display, so a null profit is shown as "null元".
     */
    public String getProfit() {
        return profit + "元";
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getUpdateTip() {
        return updateTip;
    }

    public void setUpdateTip(String updateTip) {
        this.updateTip = updateTip;
    }

    /**
     * Fetches the help page URL from the "data" field and opens it in WebViewActivity. Only code
     * "000000" opens it; if "data" is missing, the exception is logged and nothing opens.
     */
    public static void getData(final Context context) {
        Log.e("lwltt", "help " + Constant.Help);

        // Constant.Help is requested as-is, with no parameters added.
        VolleyHttpRequest.String_request(Constant.Help, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                try {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any code other than "000000" ends here and nothing is opened.
                        if (!jsonObject.getString("code").equals("000000")) {
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // The body is parsed a second time to read the "data" field, which holds the
                    // URL passed to WebViewActivity.
                    String url = new JSONObject(response).getString("data");

                    Intent intent = new Intent(context, WebViewActivity.class);

                    intent.putExtra("WebView_URL", url);
                    // The transition override that follows casts the context to Activity. With any
                    // other context the cast throws after the activity has already started, and
                    // the outer catch logs it.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

                } catch (Exception e) {
                    // Catches a missing "data" field, a failed start and a failed cast, and only
                    // logs them.
                    e.printStackTrace();
                    Log.e("lwltt", "22222 ");
                }
            }

            @Override
            public void reqError(String error) {
                Log.e("lwltt", "error " + error);
            }
        });
    }


}
