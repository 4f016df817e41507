/*
 * Shows the user's team. The screen shows a loading dialog and requests team data with the stored
 * chain token. On success it fills the balance and the member counts, lists the members, and shows
 * a seed-user title only when isProxy is 1. The member list is kept in a field so the item-click
 * listener reads the same rows the adapter shows. Tapping a member whose mobile has no "*" opens a
 * TelPop for that number. Code "000101" opens a NotifyExitPop on the root layout, any other code
 * shows the server message, and both callbacks close the dialog.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.MyTeamListAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.MyTeamBean;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.pop.TelPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的团队页面
 */
public class ChainMyTeamActivity extends BaseActivity {

    /**
     * tv_myteam_title is only made visible and filled when the response marks the user with
     * isProxy == 1.
     */
    private TextView tv_myteam_title, tv_ordinary_countuser, tv_vip_countuser, tv_profit_money, tv_team_people;
    private ListView lv_my_team;
    private LinearLayout ll_myteam_f;

    private LoadingDialog loadingDialog;
    /**
     * Holds the rows from the last successful load, so an item's position i in the ListView maps
     * directly to list.get(i).
     */
    private List<MyTeamBean.DataBean.AppUsersBean> list;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chain_my_team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());


        findViewById(R.id.iv_myteam_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChainMyTeamActivity.this.finish();
                // Applies the backward transition to this activity as it closes.
                ChainMyTeamActivity.this.overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });

        findViewById(R.id.tv_team_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the team record screen with no extras.
                ChainMyTeamActivity.this.startActivity(new Intent(ChainMyTeamActivity.this, ChainTeamRecordActivity.class));
            }
        });
        // Views are bound only after the two click listeners are set; initView also shows the
        // dialog and starts the request.
        initView();
    }

    private void initView() {
        tv_myteam_title = (TextView) findViewById(R.id.tv_myteam_title);
        ll_myteam_f = (LinearLayout) findViewById(R.id.ll_myteam_f);
        tv_profit_money = (TextView) findViewById(R.id.tv_profit_money);
        tv_team_people = (TextView) findViewById(R.id.tv_team_people);
        lv_my_team = (ListView) findViewById(R.id.lv_my_team);
        tv_vip_countuser = (TextView) findViewById(R.id.tv_vip_countuser);
        tv_ordinary_countuser = (TextView) findViewById(R.id.tv_ordinary_countuser);

        // The dialog is created and shown right before the request, and both callbacks below close
        // it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        getTeamData();

    }

    private void getTeamData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", SPUtils.getString(ChainMyTeamActivity.this, "chain_token", ""));
        // String.format puts the token into the URL template, and the same token is also sent in
        // the map; if the template has no format specifier, the extra argument is ignored.
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_MY_USER, SPUtils.getString(ChainMyTeamActivity.this, "chain_token", "")), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                // The dialog is closed before parsing so it is dismissed even if parsing throws.
                loadingDialog.close();
                LogUtils.e("-我的团队数据--", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("000000")) {
                        // The bean is parsed only after the raw code has been checked as "000000".
                        MyTeamBean bean = JsonUtilChain.json2Bean(result, MyTeamBean.class);

                        MyTeamBean.DataBean dataBean = bean.data;

                        if (dataBean.isProxy == 1) {
                            tv_myteam_title.setVisibility(View.VISIBLE);
                            // The ordinary count is derived rather than read: with allCount 10 and
                            // allVipCount 3, the title ends "（VIP：3 普通：7）".
                            tv_myteam_title.setText("您是种子用户，团队人数：" + dataBean.allCount + "（VIP：" + dataBean.allVipCount + " 普通：" + (dataBean.allCount - dataBean.allVipCount) + "）");
                        }
                        // The balance is concatenated as received, with no formatting or rounding.
                        tv_profit_money.setText("¥" + dataBean.balance + "元");

                        tv_vip_countuser.setText("VIP：" + dataBean.countVipUser + "人");
                        tv_ordinary_countuser.setText("普通：" + dataBean.countCommonUser + "人");
                        tv_team_people.setText("团队人数(" + dataBean.countUser + ")人");

                        // The field is replaced here so the click listener below and the adapter
                        // share the same list.
                        list = dataBean.appUsers;

                        // The adapter is also given the root layout along with the context.
                        MyTeamListAdapter adapter = new MyTeamListAdapter(ChainMyTeamActivity.this, ll_myteam_f);
                        adapter.setDataList(list);
                        lv_my_team.setAdapter(adapter);

                        lv_my_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position i indexes the field list, which is the same list the
                                // adapter was given.
                                String mobile = list.get(i).mobile;

                                // A mobile that contains "*" opens nothing; any other number opens
                                // a TelPop anchored on the root layout.
                                if (!mobile.contains("*")) {
                                    TelPop telPop = new TelPop(ChainMyTeamActivity.this, mobile, ll_myteam_f);
                                    telPop.createTelPop();
                                    LogUtils.e("s手机号", mobile);
                                }

                            }
                        });


                    } else if (object.getString("code").equals("000101")) {
                        new NotifyExitPop(ChainMyTeamActivity.this, ll_myteam_f).createNotifyExitPop();
                    } else {
                        // Unknown codes only show a toast; the counts and list keep their layout
                        // defaults.
                        ToastUtils.showShort(ChainMyTeamActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, and the dialog is already closed.
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                // Network failure closes the dialog and shows a generic connection-error toast.
                ToastUtils.showShort(ChainMyTeamActivity.this, "网络连接错误");
            }
        });
    }
}
